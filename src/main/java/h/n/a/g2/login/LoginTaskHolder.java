/*
 * Holds the LoginActivity for the sign-in task's callback; LoginDialogBackListener reads it to
 * reach the activity.
 */
package h.n.a.g2.login;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public class LoginTaskHolder implements LoginActivity.SignInTask.SignInCallback {
    public final LoginActivity activity;

    public LoginTaskHolder(LoginActivity activity) {
        this.activity = activity;
    }
}
