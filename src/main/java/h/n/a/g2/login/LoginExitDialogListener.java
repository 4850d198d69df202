/*
 * Dialog button listener that calls back handling on the activity field of the held LoginActivity,
 * not on the LoginActivity itself; the pressed button is ignored.
 */
package h.n.a.g2.login;

import android.content.DialogInterface;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public final class LoginExitDialogListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.activity.onBackPressed();
    }

    public LoginExitDialogListener(LoginActivity activity) {
        this.activity = activity;
    }
}
