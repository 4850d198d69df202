/*
 * Sends an authenticated HTTP DELETE to the /api/Device endpoint for an account, with a bearer
 * header from an ApiClient built on the account's token. OkHttp's execute blocks, so run this off
 * the main thread.
 */
package app.ui.action;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import app.network.ApiClient;

import app.account.AccountUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class RemoveDeviceTask implements Runnable {
    public final Context context;
    public final Account account;
    @Override
    public final void run() {
        String accessToken = AccountUtils.getAuthToken(context, account);
        String endpoint = AccountUtils.buildUrl(true, "/api/Device", "");
        ApiClient apiClient = AccountUtils.createApiClient(accessToken);
        // The DELETE carries a small JSON body of the ApiClient JSON type, along with language and
        // app-version headers.
        RequestBody body = RequestBody.create(ApiClient.JSON_TYPE, "{r: 1}");
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Authorization", apiClient.authHeader);
        builder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
        builder.addHeader("AppVrs", apiClient.getAppVersion());
        builder.url(endpoint);
        builder.method("DELETE", body);
        Request request = builder.build();
        try {
            Call call = apiClient.httpClient.newCall(request);
            // The response is closed without reading its status or body. Only IOException is
            // caught; it is reported to Crashlytics and logged as a warning.
            call.execute().close();
        } catch (IOException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.w("ADVAG: ", "Comm error removeDevice");
        }
    }

    public RemoveDeviceTask(Context context2, Account account2) {
        context = context2;
        account = account2;
    }
}
