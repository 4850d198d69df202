/*
 * Switches the login screen to sign-in mode: it clears confirmEnabled, shows the form in place of
 * the main layout, and shows the sign-in button while hiding the registration controls.
 */
package h.n.a.g2.login;

import android.view.View;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public final class ShowLoginFormListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View v) {
        LoginActivity loginActivity = this.activity;
        // Cleared in step with hiding the password confirmation field below.
        loginActivity.confirmEnabled = false;
        loginActivity.formLayout.setVisibility(View.VISIBLE);
        loginActivity.mainLayout.setVisibility(View.GONE);
        loginActivity.passwordConfirmLayout.setVisibility(View.GONE);
        loginActivity.registerButton.setVisibility(View.GONE);
        loginActivity.signInButton.setVisibility(View.VISIBLE);
    }

    public ShowLoginFormListener(LoginActivity activity) {
        this.activity = activity;
    }
}
