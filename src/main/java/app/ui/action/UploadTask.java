package app.ui.action;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import app.account.AccountUtils;
import app.fees.UploadParams;

import java.util.ArrayList;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

/**
 * Envia o documento ao servidor (multipart, com o token da conta). Roda fora da thread principal:
 * o token vem do AccountManager.
 */
public class UploadTask implements Runnable {
    public final Context context;
    public final Account account;
    public final UploadParams params;
    public final RequestObserverDelegate observer;

    public UploadTask(Context context, Account account, UploadParams params, RequestObserverDelegate observer) {
        this.context = context;
        this.account = account;
        this.params = params;
        this.observer = observer;
    }

    @Override
    public void run() {
        try {
            String token = AccountUtils.getAuthToken(context, account);
            String contentType = context.getContentResolver().getType(params.uri);
            MultipartUploadRequest request = new MultipartUploadRequest(context, AccountUtils.buildUrl(true, AccountUtils.UPLOAD_PATH, ""))
                    .setMethod("POST")
                    .addHeader("Authorization", "Bearer " + token)
                    .addFileToUpload(params.uri.toString(), "file", params.fileName,
                            contentType != null ? contentType : "application/octet-stream");
            request.subscribe(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null, observer);
        } catch (Exception e) {
            AppUtils.reportException(e);
            // o envio não começou: avisa o observador na thread principal, como faria o serviço de upload
            new Handler(Looper.getMainLooper()).post(() -> observer.onError(context, new UploadInfo("", 0, 0, 0, new ArrayList<>()), e));
        }
    }
}
