/*
 * Validates the re-login form when its button is tapped. If the username is an email address and
 * the password has at least four characters, it starts a LoginTask with them. Field errors are set
 * or cleared along the way.
 */
package app.accounts;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.accounts.ReLoginActivity;

import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;

import java.util.Objects;

public final class ReLoginClickListener implements View.OnClickListener {
	public final ReLoginActivity activity;
	
	@Override
	public final void onClick(View view) {
		ReLoginActivity self = activity;
		Objects.requireNonNull(self);
		AppUtils.hideKeyboard(self);
		String username = self.usernameField.getText().toString();
		String password = self.passwordField.getText().toString();
		self.passwordConfirmField.getText().toString();
		boolean valid = true;
		// An empty username also fails the email pattern, so the email message replaces the
		// required-field one.
		if (username.isEmpty()) {
			self.usernameField.setError(self.getString(R.string.info_req_field));
			valid = false;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
			self.usernameField.setError(self.getString(R.string.info_req_email));
			valid = false;
		}
		// This runs before the password check, so valid here reflects the username alone.
		if (valid)
			self.usernameField.setError(null);
		if (password.isEmpty() || password.length() < 4) {
			self.passwordField.setError(self.getString(R.string.info_req_senha_invalida));
			valid = false;
		}
		else self.passwordField.setError(null);

		// The typed username is saved even when the form is invalid.
		CalendarSettings.putString(AvisosPreferences.LGN_REGISTRO_EMAIL, username);
		if (valid) {
			String strUsername = ((TextView) self.findViewById(R.id.edtUsernameSignin)).getText().toString();
			String strPassword = ((TextView) self.findViewById(R.id.edtPasswordSignin)).getText().toString();
			String strAccountType = self.getIntent().getStringExtra("ACCOUNT_TYPE");
			new LoginTask(self, strUsername, strPassword, strAccountType).execute(new String[0]);
		}
	}
	
	public ReLoginClickListener(ReLoginActivity activity) {
		this.activity = activity;
	}
}
