package h.n.a.g2.login;

import android.view.View;

import com.solrerel.advogadoag.modulo.geral.LoginActivity;

public final class ShowRegisterFormListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View v) {
        LoginActivity loginActivity = this.activity;
        loginActivity.registerMode = false;
        loginActivity.formContainer.setVisibility(View.VISIBLE);
        loginActivity.optionsContainer.setVisibility(View.GONE);
        loginActivity.registerFields.setVisibility(View.GONE);
        loginActivity.registerButton.setVisibility(View.GONE);
        loginActivity.loginButton.setVisibility(View.VISIBLE);
    }

    public ShowRegisterFormListener(LoginActivity activity) {
        this.activity = activity;
    }
}
