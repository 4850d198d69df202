/*
 * Checks re-login credentials off the main thread. doInBackground requests a token with the typed
 * username, password and stored device token, and packs the outcome, or a localized ERR_MSG, into
 * an Intent's extras. onPostExecute, on the UI thread, either toasts that message or saves the
 * password, clears REQUEST_PASSWORD and finishes the screen with the extras as its result.
 */
package app.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.accounts.ReLoginActivity;

import app.account.AccountUtils;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;

public class LoginTask extends AsyncTask {
	
	public final String accountType;
	public final String username;
	public final String password;
	public final ReLoginActivity activity;
	
	@Override
	public Object doInBackground(Object[] params) {
		Bundle data = new Bundle();
		try {
			String authType = activity.authType;
			final String baToken = AccountUtils.requestAuthToken(username, password,
												  CalendarSettings.getString(AvisosPreferences.CURRENT_DEVICE_TOKEN));
			// USER_PASS carries the password to onPostExecute. These keys are filled before
			// validation, so error results carry them too.
			data.putString(AccountManager.KEY_ACCOUNT_NAME, username);
			data.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
			data.putString(AccountManager.KEY_AUTHTOKEN, baToken);
			data.putString("USER_PASS", password);

			byte validationStatus = AppUtils.parseErrorCode(baToken);
			// Each code from 1 to 5 maps to its own message, e.g. code 2 to the invalid
			// user-or-password text.
			if (validationStatus > 0) {
				switch (validationStatus){
					case 1 -> data.putString("ERR_MSG", activity.getText(R.string.msgErroToken)
							.toString());
					case 2 -> data.putString("ERR_MSG", activity.getText(R.string.invaliduserorpassword)
							.toString());
					case 3 -> data.putString("ERR_MSG", activity.getText(R.string.msgErroTokenBloqueada)
							.toString());
					case 4 -> data.putString("ERR_MSG", activity.getText(R.string.msgErroTokenFimUso)
							.toString());
					case 5 -> data.putString("ERR_MSG", activity.getText(R.string.msgFimDoTrialAtLogin)
							.toString());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, network or otherwise, reuses the code 1 message.
			data.putString("ERR_MSG", activity.getText(R.string.msgErroToken)
					.toString());
		}
		final Intent res = new Intent();
		res.putExtras(data);
		return res;
	}
	
	@Override
	public void onPostExecute(Object result) {
		final Intent res = (Intent) result;
		if (res.hasExtra("ERR_MSG")) {
			Toast.makeText(activity.getBaseContext(), res.getStringExtra("ERR_MSG"), Toast.LENGTH_LONG).show();
		} else {
			final ReLoginActivity self = activity;
			
			String userName;
			userName = res.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			
			// The account is built with a fixed type literal rather than the accountType field.
			final Account account = new Account(userName, "com.solrerel.advogadoag");
			final String accountPassword = res.getStringExtra("USER_PASS");
			AccountManager.get(self).setPassword(account, accountPassword);
			
			CalendarSettings.putBoolean(AvisosPreferences.REQUEST_PASSWORD, false);
			
			// The extras include KEY_AUTHTOKEN, so this result answers the AccountManager request
			// that opened the screen.
			self.setAccountAuthenticatorResult(res.getExtras());
			self.setResult(Activity.RESULT_OK, res);
			self.onBackPressed();
		}
	}
	
	public LoginTask(ReLoginActivity activity, String username, String password, String accountType) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.accountType = accountType;
	}
}
