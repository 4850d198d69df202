/*
 * Handles the register button by validating the form, setting a status code from whether the
 * entered e-mail matches an account on the device, and starting a RegisterTask with e-mail,
 * password and that code. Invalid input shows a snackbar instead and leaves the button enabled.
 */
package h.n.a.g2.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Patterns;
import android.view.View;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;

import app.ui.action.AppUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class SubmitRegisterListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View v) {
        LoginActivity loginActivity = this.activity;
        if (loginActivity.validateForm()) {
            // Disabled before the task starts so it cannot be pressed again; only the invalid
            // branch below turns it back on in this listener.
            loginActivity.registerButton.setEnabled(false);
            String email = loginActivity.emailInput.getText().toString();
            String password = loginActivity.passwordInput.getText().toString();
            // Reset on every submit so a match from an earlier attempt does not carry over.
            loginActivity.statusCode = "0";
            ArrayList<String> usernames = new ArrayList<>();
            // Any failure while reading accounts is swallowed; the list keeps whatever was
            // collected so far, and with no match the code stays "0".
            try {
                Pattern pattern = Patterns.EMAIL_ADDRESS;
                for (Account account : AccountManager.get(loginActivity).getAccounts()) {
                    // Only account names shaped like an e-mail address are collected for
                    // comparison.
                    if (pattern.matcher(account.name).matches()) {
                        usernames.add(account.name);
                    }
                }
            } catch (Exception ignored) {}
            // "1" when the e-mail belongs to an account on this device
            for (String name : usernames) {
                if (name.equalsIgnoreCase(email)) {
                    loginActivity.statusCode = "1";
                    break;
                }
            }
            LoginActivity.RegisterTask task = new LoginActivity.RegisterTask(loginActivity);
            // Kept in a static field so the running task can be reached beyond this listener; its
            // callback is attached before execute, so it is in place when the task reports back.
            LoginActivity.registerTask = task;
            task.listener = new LoginCallbackHolder(loginActivity);
            task.execute(new String[]{email, password, loginActivity.statusCode});
            return;
        }
        AppUtils.showSnackbar(loginActivity.activity, R.string.invalidinfo);
        loginActivity.registerButton.setEnabled(true);
    }

    public SubmitRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }
}
