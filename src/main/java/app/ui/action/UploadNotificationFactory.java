/*
 * Builds the upload library's notification setup for one upload id, taking a Context and a String
 * through the untyped Function2 invoke. Every state opens MainActivity when tapped. Only the
 * progress state offers a cancel action. The titles carry the [[FILENAME]] token that
 * PlaceholdersProcessor fills in.
 */
package app.ui.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.solrerel.advogadoag.MainActivity;
import com.solrerel.advogadoag.R;

import app.account.AccountUtils;

import kotlin.jvm.functions.Function2;
import net.gotev.uploadservice.data.UploadNotificationAction;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;

import java.util.ArrayList;

public final class UploadNotificationFactory implements Function2 {
    /**
     * Single shared instance, since the factory holds no state.
     */
    public static final UploadNotificationFactory instance = new UploadNotificationFactory();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments are cast directly, so passing anything other than a Context and a String
        // throws ClassCastException.
        Context arg = (Context)obj;
        String uploadId = (String)obj2;
        Intent intent = new Intent(arg, MainActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT means every upload reuses the same
        // PendingIntent, and each call updates it rather than adding a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(arg, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Empty action list shared by the success, error and cancelled states, so those
        // notifications show no buttons.
        ArrayList arrayList = new ArrayList(1);
        // The cancel button uses the intent from AccountUtils.getCancelUploadIntent for this
        // uploadId, so it targets only this upload.
        UploadNotificationAction localCancel = new UploadNotificationAction(R.drawable.ic_flash_off_black, "CANCELADO", AccountUtils.getCancelUploadIntent(arg, uploadId));
        ArrayList progressActions = new ArrayList(1);
        progressActions.add(localCancel);
        // Configurations for the uploading, success, error and cancelled states
        UploadNotificationStatusConfig progress = new UploadNotificationStatusConfig(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.msgAguardeEnviandoArquivo), R.drawable.ic_upload, Color.BLUE, null, pendingIntent, progressActions, true, false);
        UploadNotificationStatusConfig success = new UploadNotificationStatusConfig(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.infoArquivoEnviado), R.drawable.ic_menu_aceita, Color.GREEN, null, pendingIntent, arrayList, true, false);
        UploadNotificationStatusConfig error = new UploadNotificationStatusConfig(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.infoErroArquivoUploadGeneric), R.drawable.ic_fingerprint_error, Color.RED, null, pendingIntent, arrayList, true, false);
        // The cancelled state reuses the generic error message with a yellow color, and it is
        // built through the constructor form that takes one more trailing argument.
        UploadNotificationStatusConfig cancelled = new UploadNotificationStatusConfig(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.infoErroArquivoUploadGeneric), R.drawable.ic_flash_off_black, Color.YELLOW, null, pendingIntent, arrayList, true, false, null);
        // Status configs must be passed in progress, success, error, cancelled order, under the
        // channel id DECHANNEL.
        UploadNotificationConfig notificationObject = new UploadNotificationConfig("DECHANNEL", true, progress, success, error, cancelled);
        return notificationObject;
    }
}
