/*
 * Click listener that starts the sign-in attempt on the LoginActivity it holds; neither the
 * clicked view nor its state is inspected.
 */
package h.n.a.g2.login;

import android.view.View;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public final class LoginActionListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.attemptSignIn();
    }

    public LoginActionListener(LoginActivity activity) {
        this.activity = activity;
    }
}
