package app.ui.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.solrerel.advogadoag.MainActivity;
import com.solrerel.advogadoag.R;

import common.util.AccountUtils;

import l.j.a.c;
import m.b.a.a.h_2;
import m.b.a.a.i_2;
import m.b.a.a.j_2;

import java.util.ArrayList;

public final class UploadNotificationFactory implements c {
    public static final UploadNotificationFactory instance = new UploadNotificationFactory();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Context arg = (Context)obj;
        String cloudProvider = (String)obj2;
        Intent intent = new Intent(arg, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(arg, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ArrayList arrayList = new ArrayList(1);
        h_2 localCancel = new h_2(R.drawable.ic_flash_off_black, "CANCELADO", AccountUtils.getCancelUploadIntent(arg, cloudProvider));
        ArrayList progressActions = new ArrayList(1);
        progressActions.add(localCancel);
        // Configurations for the uploading, success, error and cancelled states
        j_2 localUploading = new j_2(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.msgAguardeEnviandoArquivo), R.drawable.ic_upload, Color.BLUE, null, pendingIntent, progressActions, true, false);
        j_2 localSuccess1 = new j_2(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.infoArquivoEnviado), R.drawable.ic_menu_aceita, Color.GREEN, null, pendingIntent, arrayList, true, false);
        j_2 localError1 = new j_2(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.infoErroArquivoUploadGeneric), R.drawable.ic_fingerprint_error, Color.RED, null, pendingIntent, arrayList, true, false);
        j_2 localError1_ext = new j_2(arg.getString(R.string.msgAguardeEnviandoArquivo) + ": [[FILENAME]]", arg.getString(R.string.infoErroArquivoUploadGeneric), R.drawable.ic_flash_off_black, Color.YELLOW, null, pendingIntent, arrayList, true, false, null, 768);
        i_2 notificationObject = new i_2("DECHANNEL", true, localUploading, localSuccess1, localError1, localError1_ext);
        return notificationObject;
    }
}
