/*
 * Click handler on the file screen. When AccountUtils reports the account as online, it starts the
 * system document picker. Otherwise it shows an alert whose OK button leads to the login screen
 * through LoginRedirectListener.
 */
package app.arquivo;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.modulo.arquivo.ArquivoActivity;

import app.account.AccountUtils;

public final class OpenDocumentListener implements View.OnClickListener {
    public final ArquivoActivity activity;

    public OpenDocumentListener(ArquivoActivity arquivoActivity) {
        this.activity = arquivoActivity;
    }

    @Override
    public final void onClick(View view) {
        ArquivoActivity arquivoActivity = this.activity;
        if (AccountUtils.isAccountOnline(arquivoActivity)) {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("*/*");
            // Any openable file of any MIME type can be chosen. The activity's result handler must
            // check for request code 42 to receive the picked document.
            arquivoActivity.startActivityForResult(intent, 42);
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(arquivoActivity);
        alertDialogBuilder.setTitle(R.string.alerta);
        alertDialogBuilder.setMessage(R.string.infoFotosAssinar);
        alertDialogBuilder.setPositiveButton(R.string.ok, new LoginRedirectListener(arquivoActivity));
        alertDialogBuilder.show();
    }
}
