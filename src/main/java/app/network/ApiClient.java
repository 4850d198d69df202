/*
 * Sends JSON POST requests carrying a bearer token, the device language and the app version name
 * as headers. post builds and executes the call synchronously, while buildRequest returns the same
 * request unsent for the caller to run.
 */
package app.network;

import com.solrerel.advogadoag.AdvogadoAgApp;

import app.account.AccountUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;

public class ApiClient {

	public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	public OkHttpClient httpClient;

	public String authHeader;

	public ApiClient(final String token) {
		authHeader = "Bearer " + token;
		// createHttpClient receives the current client, null at this point, and is called again
		// before each post.
		httpClient = AccountUtils.createHttpClient(httpClient, 2);
	}

 public Response post(String url, String json) throws IOException {

		RequestBody body = RequestBody.create(JSON_TYPE, json);
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.addHeader("Authorization", authHeader);
		// Only the language code of the default locale is sent, e.g. "pt" for pt-BR.
		requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
		requestBuilder.addHeader("AppVrs", getAppVersion());
		requestBuilder.url(url);
		requestBuilder.post(body);
		Request request = requestBuilder.build();

		httpClient = AccountUtils.createHttpClient(httpClient, 2);
		Call call = httpClient.newCall(request);

		// execute blocks until the reply arrives, so post must not run on the main thread. The
		// caller owns the Response and must close it.
		Response response = call.execute();

		return response;

	}

    public Request buildRequest(String url, String json) {

		RequestBody body = RequestBody.create(JSON_TYPE, json);
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.addHeader("Authorization", authHeader);
		requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
		requestBuilder.addHeader("AppVrs", getAppVersion());
		requestBuilder.url(url);
		requestBuilder.post(body);

		return requestBuilder.build();
	}

	/**
	 * Falls back to "--" when there is no current activity or the lookup fails.
	 */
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
