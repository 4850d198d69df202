/*
 * Receives the upload service's callbacks for one file upload request. A success shows a snackbar
 * on the held activity. A failure posts an EvtBusMessage whose error type comes from the server
 * response code. Progress and completion callbacks do nothing.
 */
package app.arquivo;

import android.content.Context;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.modulo.arquivo.ArquivoActivity;

import app.types.EventType;
import app.ui.action.AppUtils;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.exceptions.UploadError;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 * Resultado do envio: sucesso na tela; erros do servidor como ERRO_ENVIO_ARQUIVO*
 * (404 conta inexistente, 409 arquivo já enviado).
 */
public final class UploadResultObserver implements RequestObserverDelegate {
    public final ArquivoActivity activity;

    public UploadResultObserver(ArquivoActivity arquivoActivity) {
        this.activity = arquivoActivity;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        AppUtils.showSnackbar(this.activity, R.string.infoArquivoEnviado);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        // The generic type covers failures that are not UploadError and any server code other than
        // the two handled below.
        EventType type = EventType.ERRO_ENVIO_ARQUIVO;
        if (exception instanceof UploadError) {
            // Only an UploadError carries a server response. A code such as 500 keeps the generic
            // type.
            int code = ((UploadError) exception).getServerResponse().getCode();
            if (code == 404)
                type = EventType.ERRO_ENVIO_ARQUIVO_CONTANAOEXISTE;
            else if (code == 409)
                type = EventType.ERRO_ENVIO_ARQUIVO_JAEXISTE;
        }
        EventBus.getDefault().post(new EvtBusMessage(type));
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onCompletedWhileNotObserving() {
    }
}
