/*
 * Holds the LoginActivity for the register task's callback; SubmitRegisterListener attaches a new
 * one to each task.
 */
package h.n.a.g2.login;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public class LoginCallbackHolder implements LoginActivity.RegisterTask.RegisterCallback {
    public final LoginActivity activity;

    public LoginCallbackHolder(LoginActivity activity) {
        this.activity = activity;
    }
}
