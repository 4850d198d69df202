package h.n.a.g2.login;

import android.view.View;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public final class ShowLoginFormListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View v) {
        LoginActivity loginActivity = this.activity;
        loginActivity.registerMode = true;
        loginActivity.formContainer.setVisibility(View.VISIBLE);
        loginActivity.optionsContainer.setVisibility(View.GONE);
        loginActivity.registerFields.setVisibility(View.VISIBLE);
        loginActivity.loginButton.setVisibility(View.GONE);
        loginActivity.registerButton.setVisibility(View.VISIBLE);
    }

    public ShowLoginFormListener(LoginActivity activity) {
        this.activity = activity;
    }
}
