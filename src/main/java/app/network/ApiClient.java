package app.network;

import com.solrerel.advogadoag.AdvogadoAgApp;

import app.auth.AccountUtils;

import java.util.Locale;

import n.c0;
import n.e0;
import n.g0;
import n.j0;
import n.k0;
import n.p0.g.e_2;

public class ApiClient {

	public static final c0 JSON_TYPE = c0.a.b("application/json; charset=utf-8");

	public e0 httpClient;

	public String authHeader;

	public ApiClient(final String token) {
		authHeader = "Bearer " + token;
		httpClient = AccountUtils.configureClient(httpClient, 2);
	}

 public k0 post(String url, String json) {

		j0 body = j0.c(JSON_TYPE, json);
		g0.a requestBuilder = new g0.a();
		requestBuilder.a("Authorization", authHeader);
		requestBuilder.a("Accept-Language", Locale.getDefault().getLanguage());
		requestBuilder.a("AppVrs", getAppVersion());
		requestBuilder.h(url);
		requestBuilder.f(body);
		g0 request = requestBuilder.b();

		httpClient = AccountUtils.configureClient(httpClient, 2);
		e0 httpClnt = httpClient;
		k0 response = null;
		e_2 call = (e_2) httpClnt.c(request);

		response = call.e();

		return response;

	}

    public g0 buildRequest(String url, String json) {

		j0 body = j0.c(JSON_TYPE, json);
		g0.a requestBuilder = new g0.a();
		requestBuilder.a("Authorization", authHeader);
		requestBuilder.a("Accept-Language", Locale.getDefault().getLanguage());
		requestBuilder.a("AppVrs", getAppVersion());
		requestBuilder.h(url);
		requestBuilder.f(body);

		return requestBuilder.b();
	}

	public final String getAppVersion(){
		String appVersion = "--";
		try {
			String packageName = AdvogadoAgApp.getInstance().currentActivity.getPackageName();
			appVersion = AdvogadoAgApp.getInstance().currentActivity.getPackageManager().getPackageInfo(packageName,0).versionName;
		} catch (Exception e) {
		}
		return appVersion;
	}
}
