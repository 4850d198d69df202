/*
 * Switches the login screen to registration mode: it sets confirmEnabled, replaces the main layout
 * with the form, reveals the password confirmation field and swaps the sign-in button for the
 * register button.
 */
package h.n.a.g2.login;

import android.view.View;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public final class ShowRegisterFormListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View v) {
        LoginActivity loginActivity = this.activity;
        // Set together with showing the confirmation field, so the two stay in step.
        loginActivity.confirmEnabled = true;
        loginActivity.formLayout.setVisibility(View.VISIBLE);
        loginActivity.mainLayout.setVisibility(View.GONE);
        loginActivity.passwordConfirmLayout.setVisibility(View.VISIBLE);
        loginActivity.signInButton.setVisibility(View.GONE);
        loginActivity.registerButton.setVisibility(View.VISIBLE);
    }

    public ShowRegisterFormListener(LoginActivity activity) {
        this.activity = activity;
    }
}
