/*
 * Plugs into the Android account framework, which calls these methods to add an account or fetch
 * an auth token. Adding an account and any failed token lookup both answer with a Bundle holding a
 * KEY_INTENT to a login screen, which the framework starts for the user. getAuthToken tries the
 * cached token first, then a server request with the stored password and device token. It maps a
 * positive AppUtils.parseErrorCode result to a re-login prompt, an EventBus notice or a stored
 * flag. Every intent carries the framework response so the screen can answer the pending request.
 */
package app.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrerel.advogadoag.AdvogadoAgApp;
import com.solrerel.advogadoag.accounts.ReLoginActivity;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;

import app.account.AccountUtils;
import app.types.EventType;
import org.greenrobot.eventbus.EventBus;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

	/**
	 * Used to build launch intents and to reach AccountManager.
	 */
	public final Context context;

	public AccountAuthenticator (Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType, final String authTokenType, final String[] requiredFeatures, final Bundle options) {
		// No account exists yet, so only the types, an adding flag and the framework response go
		// to the login screen.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("ACCOUNT_TYPE", accountType);
		intent.putExtra("AUTH_TYPE", authTokenType);
		intent.putExtra("IS_ADDING_ACCOUNT", true);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		
		final Bundle bundle = new Bundle();
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account, final Bundle options) {
		return null;
	}

	@Override
	public Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
		return null;
	}

	@Override
	public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) {
		// If the caller requested an authToken type we don't support, then
		// return an error
		final Bundle result = new Bundle();

		if (authTokenType.equals("Read only") || authTokenType.equals("Full access")) {
			// Use the cached token, or ask the server for one with the
			// password stored in the Account Manager.
			final AccountManager am = AccountManager.get(context);
			// peekAuthToken reads the cache only and never calls the server, so an empty result
			// means nothing is cached or the token was invalidated.
			String authToken = am.peekAuthToken(account, authTokenType);
			
			if (TextUtils.isEmpty(authToken)) {
				final String password = am.getPassword(account);
				// Without a stored password no request is made, the token stays empty and the flow
				// ends at the login intent below.
				if (password != null) {
					try {
						// On failure authToken keeps its earlier empty or null value, and the
						// exception is only printed.
						authToken = AccountUtils.requestAuthToken(account.name, password,
												   CalendarSettings.getString(AvisosPreferences.CURRENT_DEVICE_TOKEN));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			byte validationStatus = AppUtils.parseErrorCode(authToken);
			if (validationStatus > 0) {
				// a positive code means the response is an error, not a token
				authToken = "";
			}
			
			// If we get an authToken - we return it
			if (!TextUtils.isEmpty(authToken)) {
				result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
				result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
				return result;
			}
			else{
				// Code 2 opens the re-login screen instead. The account name is saved as the
				// sign-in email and REQUEST_PASSWORD is raised, a flag that LoginTask clears after
				// a successful re-login.
				if (validationStatus == 2){
					final String accountName = account.name;
					
					CalendarSettings.putString(AvisosPreferences.LGN_REGISTRO_EMAIL, accountName);
					CalendarSettings.putBoolean(AvisosPreferences.REQUEST_PASSWORD, true);
					Intent intent = new Intent(context, ReLoginActivity.class);
					intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
					intent.putExtra("ACCOUNT_TYPE", account.type);
					intent.putExtra("AUTH_TYPE", authTokenType);
					intent.putExtra("ACCOUNT_NAME", accountName);
					
					try{
						// A failure while posting the event is swallowed so the intent is still
						// returned.
						EventBus.getDefault().post(new EvtBusMessage(EventType.SOLICITAR_SENHA, AdvogadoAgApp.getInstance()));
					}
					catch (Exception ignored) {
					}
					
					result.putParcelable(AccountManager.KEY_INTENT, intent);
					return result;
				}
				// Codes 3, 4 and 5 only post a notice, and code 5 also records the expired trial.
				// They then fall through to the login intent below, as do code 1, other positive
				// codes and an empty token with a non-positive code.
				if (validationStatus == 3){
					try{
						EventBus.getDefault().post(new EvtBusMessage(EventType.ONLINE_USER_LOCKED, AdvogadoAgApp.getInstance()));
					}
					catch (Exception ignored) {
					}
				}
				if (validationStatus == 4){
					try{
						EventBus.getDefault().post(new EvtBusMessage(EventType.ONLINE_DATE_LIMIT, AdvogadoAgApp.getInstance()));
					}
					catch (Exception ignored) {
					}
				}
				if (validationStatus == 5){
					try{
						CalendarSettings.putBoolean(AvisosPreferences.TRIAL_VENCIDA, true);
						EventBus.getDefault().post(new EvtBusMessage(EventType.ONLINE_TRIAL_DATE_LIMIT, AdvogadoAgApp.getInstance()));
					}
					catch (Exception ignored) {
					}
				}
			}
		} else {
			// This error bundle has no intent, so no screen opens for an unsupported type.
			result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
			return result;
		}
		
		// No usable token, so the user is sent to the login screen to
		// enter the credentials again.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		intent.putExtra("ACCOUNT_TYPE", account.type);
		intent.putExtra("AUTH_TYPE", authTokenType);
		intent.putExtra("ACCOUNT_NAME", account.name);
		result.putParcelable(AccountManager.KEY_INTENT, intent);
		return result;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// A type outside the two known ones is echoed with a suffix, e.g. "Sync" becomes "Sync
		// (Label)".
		if ("Full access".equals(authTokenType)) {
			return "Full access to an AdvogadoAgil account";
		}
		else if ("Read only".equals(authTokenType)) {
			return "Read only access to an AdvogadoAgil account";
		}
		return authTokenType + " (Label)";
	}

	@Override
	public Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account, final String[] features) {
		// Every feature query is answered with false (no).
		final Bundle result = new Bundle();
		result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
		return result;
	}

	@Override
	public Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account, final String authTokenType, final Bundle options) {
		return null;
	}
}
