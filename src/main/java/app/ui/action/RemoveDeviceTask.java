package app.ui.action;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import app.network.ApiClient;

import common.util.AccountUtils;

import h.h.b.g.d;

import java.io.IOException;
import java.util.Locale;

import n.g0;
import n.j0;
import n.p0.g.e_2;

public final class RemoveDeviceTask implements Runnable {
    public final Context context;
    public final Account account;
    @Override
    public final void run() {
        String accessToken = AccountUtils.getAuthToken(context, account);
        String endpoint = AccountUtils.buildUrl(true, "/api/Device", "");
        ApiClient apiClient = AccountUtils.createApiClient(accessToken);
        j0 body = j0.c(ApiClient.JSON, "{r: 1}");
        g0.a builder = new g0.a();
        builder.a("Authorization", apiClient.authHeader);
        builder.a("Accept-Language", Locale.getDefault().getLanguage());
        builder.a("AppVrs", apiClient.getAppVersion());
        builder.h(endpoint);
        builder.e("DELETE", body);
        g0 request = builder.b();
        try {
            e_2 call = (e_2) apiClient.httpClient.c(request);
            call.e();
        } catch (IOException ex) {
            d.a().c(ex);
            Log.w("ADVAG: ", "Comm error removeDevice");
        }
    }

    public RemoveDeviceTask(Context context2, Account account2) {
        context = context2;
        account = account2;
    }
}
