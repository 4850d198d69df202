/*
 * Dialog button handler that opens LoginActivity from the file screen. It uses the activity's
 * activity field as the intent's context and starts the intent from the activity itself. It is the
 * OK action of the offline alert in OpenDocumentListener.
 */
package app.arquivo;

import android.content.DialogInterface;
import android.content.Intent;

import com.solrerel.advogadoag.modulo.arquivo.ArquivoActivity;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public final class LoginRedirectListener implements DialogInterface.OnClickListener {
    public final ArquivoActivity activity;

    public LoginRedirectListener(ArquivoActivity arquivoActivity) {
        this.activity = arquivoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArquivoActivity arquivoActivity = this.activity;
        arquivoActivity.startActivity(new Intent(arquivoActivity.activity, LoginActivity.class));
    }
}
