/*
 * Drives the sign-in and registration screen and turns a successful server sign-in into an Android
 * AccountManager account. A successful RegisterTask calls attemptSignIn, which validates the form
 * and runs SignInTask. SignInTask requests an OAuth password-grant token that carries an encoded
 * device descriptor, then calls createAccount, which requests an auth token, adds or updates the
 * account, enables sync, stores the current account in the users database and posts
 * SYNC_CONTA_CRIADA. Each task returns an integer code, and its onPostExecute maps that code to a
 * snackbar or dialog through the listener's activity. The tasks and their progress dialogs are
 * static fields, so onResume can show a dialog again after the screen is recreated.
 */
package com.solrerel.advogadoag.modulo.geral;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrerel.advogadoag.AdvogadoAgApp;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.crypto.AesCipher;
import app.database.UsersDatabaseManager;
import app.network.ApiClient;
import app.types.EventType;
import h.n.a.g2.login.LoginActionListener;
import h.n.a.g2.login.LoginCallbackHolder;
import h.n.a.g2.login.LoginDialogBackListener;
import h.n.a.g2.login.LoginExitDialogListener;
import h.n.a.g2.login.LoginTaskHolder;
import h.n.a.g2.login.ShowLoginFormListener;
import h.n.a.g2.login.ShowRegisterFormListener;
import h.n.a.g2.login.SubmitRegisterListener;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;
import app.account.AccountUtils;
import ca.mimic.oauth2library.OAuth2Client;
import ca.mimic.oauth2library.OAuthResponse;

import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends AccountAuthenticatorActivity implements View.OnClickListener {

    /**
     * Form fields are assigned only in the non-registered branch of onCreate, so they stay null
     * when the already-registered dialog is shown instead of the layout.
     */
    public TextInputEditText emailInput, passwordInput, passwordConfirmInput;
    public View mainLayout, formLayout, passwordConfirmLayout;
    /**
     * Self reference set in onCreate; the tasks' onPostExecute methods reach it through their
     * listener to show snackbars and dialogs.
     */
    public Activity activity;
    /**
     * When true, validateForm also requires the confirmation password to equal the password; it
     * starts false and is not changed in this class.
     */
    public boolean confirmEnabled = false;
    /**
     * Static so the task outlives a recreated activity and onResume can check whether it is still
     * running.
     */
    public static RegisterTask registerTask;
    public Button signInButton, registerButton;
    public String statusCode = "0";

    /**
     * The account is identified only by name and the fixed account type, so the username must
     * match the name used when the account was added.
     */
    public static void removeAccount(Context context, String username) {
        EventType sync = EventType.SYNC_CONTA_REMOVIDA;
        EventBus bus;
        EvtBusMessage msg;
        try {
            AccountManager accountManager = AccountManager.get(context);
            Account account = new Account(username, "com.solrerel.advogadoag");
            // removeAccountExplicitly exists from API 22 (LOLLIPOP_MR1) onward; older devices fall
            // back to the deprecated callback-based removal, passing no callback or handler.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccountExplicitly(account);
            } else {
                //noinspection deprecation
                accountManager.removeAccount(account, null, null);
            }
            // Runs only if removal did not throw, so a failed removal keeps the stored account
            // name while the finally block still marks the device removed.
            CalendarSettings.putString(AvisosPreferences.CURRENT_ACCOUNT_NAME, "");

        } catch (Exception e) {
            Log.e("ADVAG: LoginActivity", "error removing account");
            e.printStackTrace();
        } finally {
            CalendarSettings.putBoolean(AvisosPreferences.DEVICE_REMOVED, true);
            UsersDatabaseManager usersDatabase = UsersDatabaseManager.getInstance(context);
            usersDatabase.initDao();
            usersDatabase.userDao.saveCurrentAccount("", "");
            // The database is opened through initDao and closed right after the single write; the
            // next caller must call initDao again.
            usersDatabase.database.close();
            bus = EventBus.getDefault();
            msg = new EvtBusMessage(sync, null);
            bus.post(msg);
        }
    }

    /**
     * Returns false, without touching AccountManager, when the token is null, empty or
     * parseErrorCode reports a non-zero code. Otherwise it returns true, even when
     * addAccountExplicitly failed and only the password was reset. Here it is called from
     * SignInTask.doInBackground, on the worker thread.
     */
    public static boolean createAccount(Context context, String email, String password, String username, String idUser, String idDevice, boolean createNewAcount) {
        String authtoken = AccountUtils.requestAuthToken(username, password, idDevice);
        if (authtoken != null && !authtoken.equals("") && AppUtils.parseErrorCode(authtoken) == 0) {
            //Get an instance of the Android account manager
            final Account account = new Account(username, "com.solrerel.advogadoag");
            AccountManager accountManager = AccountManager.get(context);
            if (createNewAcount) {
                // addAccountExplicitly returns false when an account with this name and type
                // already exists; in that case the token and user data below are not rewritten.
                boolean result = accountManager.addAccountExplicitly(account, password, null);
                if (result) {
                    // The "Full access" token type must match the one SignInTask.onPostExecute
                    // later reads with peekAuthToken.
                    accountManager.setAuthToken(account, "Full access", authtoken);
                    accountManager.setUserData(account, "idUser", idUser);
                    accountManager.setUserData(account, "idDevice", idDevice);
                } else {
                    // The account exists or some error occurred. Let's just change the password.
                    accountManager.setPassword(account, password);
                }
                // Sync is turned on for the provider authority only on the new-account path; the
                // else branch at the bottom only updates the password.
                ContentResolver.setIsSyncable(account, "com.solrerel.advogadoag.provider", 1);

                //adiciona o usuario no banco de dados
                UsersDatabaseManager usersDatabase = UsersDatabaseManager.getInstance(context);
                usersDatabase.initDao();
                usersDatabase.userDao.saveCurrentAccount(email, idDevice);
                usersDatabase.database.close();
                CalendarSettings.putBoolean(AvisosPreferences.DEVICE_REMOVED, false);
                ContentResolver.setSyncAutomatically(account, "com.solrerel.advogadoag.provider", true);
                //sinaliza que uma conta foi criada
                CalendarSettings.putInt(AvisosPreferences.CONTA_RECEM_CRIADA, 1);
                final EvtBusMessage msg = new EvtBusMessage(EventType.SYNC_CONTA_CRIADA, null);
                EventBus.getDefault().post(msg);
            } else {
                accountManager.setPassword(account, password);
            }
            return true;
        }
        return false;
    }

    /**
     * Static and created lazily by onPreExecute; onPostExecute dismisses the dialog and sets it
     * back to null, so a null value means no task dialog is active.
     */
    public static ProgressDialog registerProgress, signInProgress;
    public static SignInTask signInTask;

    /**
     * params must be {username, password}. The result codes are: 0 success, -1 blank response, -3
     * server error 500, -4 error 400, -5 error 499, -6 error 490, and -2 for any other error, a
     * failed createAccount or an exception.
     */
    public static class SignInTask extends AsyncTask<String, Void, Integer> {
        public String progressMessage;

        public interface SignInCallback {
        }

        public SignInCallback listener;
        /**
         * Held weakly so the task does not keep the activity alive; the context is read again when
         * it is needed.
         */
        public WeakReference<Context> contextRef;

        public SignInTask(Context context) {
            this.contextRef = new WeakReference<>(context);
            this.progressMessage = context.getString(R.string.info_authenticating);
        }

        @Override
        public Integer doInBackground(String... params) {
            String idUser;
            String idDevice;
            String username = params[0];
            String password = params[1];
            String errorResponse = "";
            // The "?Adv-Signin=1" query string goes into the token URL itself; the other extra
            // values go in the request parameters.
            String tokenUrlString = AccountUtils.buildUrl(true, "/token", "?Adv-Signin=1");
            HashMap<String, String> hashtableParameters = new HashMap<>();
            // A fresh random identifier for each attempt; it is embedded in the encoded "idan"
            // value and saved as DEVICE_SERIAL only when the token request succeeds, so the stored
            // value matches what the server received.
            String passIdentifier = UUID.randomUUID().toString();
            String idUserDevice = "";
            try {
                // Reads Settings.Secure ANDROID_ID; if the lookup throws, the descriptor starts
                // with an empty id instead of failing the sign-in.
                idUserDevice = Settings.Secure.getString(AdvogadoAgApp.getInstance().getContentResolver(), "android_id");
            } catch (Exception ignored) {

            }
            // Pieces are joined with "|" and "*", each Build field passed through sanitize, then
            // the whole string, plus the UUID and OS release, is encoded with encodeTimestamped.
            String obfuscate = idUserDevice + "|" + AccountUtils.sanitize(Build.MANUFACTURER) + "*" + AccountUtils.sanitize(Build.MODEL) + "*" + AccountUtils.sanitize(Build.PRODUCT) + "*" + AccountUtils.sanitize(Build.BRAND);
            obfuscate = AesCipher.encodeTimestamped(obfuscate + "|" + passIdentifier + "|" + AccountUtils.sanitize(Build.VERSION.RELEASE) + "(" + AccountUtils.sanitize(Build.VERSION.CODENAME) + ")");
            hashtableParameters.put("idan", obfuscate);
            hashtableParameters.put("regin", "1");

            ApiClient apiClient = AccountUtils.createApiClient("");
            // OAuth password grant using the typed username and password, with empty client id and
            // secret.
            OAuth2Client.Builder requestBuilder = new OAuth2Client.Builder(username, password, "", "", tokenUrlString);
            requestBuilder.okHttpClient(apiClient.httpClient);
            requestBuilder.parameters(hashtableParameters);
            OAuth2Client call = requestBuilder.build();

            String response;
            try {
                OAuthResponse resultCall = call.requestAccessToken();
                boolean successful = resultCall.isSuccessful();
                // Default body for the paths below that do not overwrite it; it parses to err 500,
                // which becomes -3.
                response = "{ err: 500 }";
                if (successful) {
                    //guarda o identificador usado no registro do device
                    CalendarSettings.putString(AvisosPreferences.DEVICE_SERIAL, passIdentifier);

                    resultCall.getAccessToken();
                    response = resultCall.getBody();

                } else {
                    Response rawResponse = resultCall.getHttpResponse();
                    Integer httpStatus = rawResponse != null ? Integer.valueOf(rawResponse.code()) : null;
                    String errorMessage = "GetAccessTokenRegDevice -> Error " + httpStatus;

                    // Worked case: when the HTTP status is 404 and an OAuth error is present,
                    // errorResponse stays "" and response becomes "", so parsing is skipped and
                    // the task returns -1. When the status is 500 or there is no HTTP response,
                    // the result is -3.
                    if (httpStatus == null || httpStatus.intValue() == 500) {
                        errorResponse = "{ err: 500 }";
                    }
                    // When the OAuth error is null, response keeps the "{ err: 500 }" default, so
                    // the result is -3 whatever the HTTP status was.
                    if (resultCall.getOAuthError() == null) {
                        Log.i("ADVAG: ", "error = null for tokenRegDev");
                    } else {
                        response = errorResponse;
                    }
                }
            } catch (IOException iOException) {
                FirebaseCrashlytics.getInstance().recordException(iOException);
                Log.w("ADVAG: ", "Tentativa de registro do device");
                response = "{ err: 500 }";
            }
            try {
                JsonObject jsonResult2 = null;
                // A blank response leaves jsonResult2 null, which maps to -1 before any field is
                // read.
                if (!AppUtils.isBlank(response)) {
                    StringReader resultRespJSON = new StringReader(response);
                    JsonElement jsonElement = JsonParser.parseReader(resultRespJSON);
                    jsonResult2 = jsonElement.getAsJsonObject();
                }
                if (jsonResult2 == null) {
                    return -1;
                }
                // Any "err" key ends the sign-in before createAccount, so no account is added for
                // an error body.
                if (jsonResult2.has("err")) {
                    int errCode2 = jsonResult2.get("err").getAsInt();
                    if (errCode2 == 500) {
                        return -3;
                    }
                    if (errCode2 == 400) {
                        return -4;
                    }
                    if (errCode2 == 499) {
                        return -5;
                    }
                    if (errCode2 == 490) {
                        return -6;
                    }
                    return -2;
                }
                String idUser2 = jsonResult2.has("gidUser") ? jsonResult2.get("gidUser").getAsString() : null;
                String accessToken = jsonResult2.has("access_token") ? jsonResult2.get("access_token").getAsString() : null;
                String username2 = jsonResult2.has("email") ? jsonResult2.get("email").getAsString() : null;
                if (jsonResult2.has("gidAccount")) {
                    jsonResult2.get("gidAccount").getAsString();
                }
                // Without "gidDevice" the device id passed to createAccount is null, and that null
                // is what gets saved as user data and in the users database.
                if (jsonResult2.has("gidDevice")) {
                    idUser = idUser2;
                    idDevice = jsonResult2.get("gidDevice").getAsString();
                } else {
                    idUser = idUser2;
                    idDevice = null;
                }
                int errCode;
                // The account is named after the typed username (params[0]), while the database
                // stores the "email" the server returned.
                if (!createAccount(this.contextRef.get(), username2, params[1], params[0], idUser, idDevice, true)) {
                    errCode = -2;
                } else {
                    // The push token and sign-in notice are sent only after the account was
                    // stored; a failure here is caught below and turns the result into -2 even
                    // though the account already exists.
                    AccountUtils.registerPushToken(accessToken, FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getToken());
                    AccountUtils.onUserSignedIn(this.contextRef.get(), params[0]);
                    errCode = 0;
                }
                return errCode;
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
        }

        @Override
        public void onPreExecute() {
            // The null check keeps a second execution from stacking another dialog while one is
            // still showing.
            if (LoginActivity.signInProgress == null) {
                LoginActivity.signInProgress = new ProgressDialog(this.contextRef.get());
                LoginActivity.signInProgress.setIndeterminate(true);
                LoginActivity.signInProgress.setMessage(this.progressMessage);
                LoginActivity.signInProgress.show();
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            if (LoginActivity.signInProgress != null) {
                LoginActivity.signInProgress.dismiss();
                LoginActivity.signInProgress = null;
            }
            String message = "onPostExecute -> " + result;
            // With no listener set, the result is dropped after the dialog is closed. listener
            // must be a LoginTaskHolder, because both branches cast to it.
            if (this.listener != null) {
                if (result.intValue() == 0) { //Success!
                    LoginTaskHolder listenerHandler = (LoginTaskHolder)this.listener;
                    AppUtils.showSnackbar(listenerHandler.activity.activity, R.string.deviceregistered);
                    listenerHandler.activity.signInButton.setEnabled(true);

                    //responde ao AccountManager (quando foi ele quem abriu a tela) com a conta criada
                    Account account = new Account(listenerHandler.activity.emailInput.getText().toString(), "com.solrerel.advogadoag");
                    Bundle accountResult = new Bundle();
                    accountResult.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                    accountResult.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                    // peekAuthToken reads the cached token without a network call; it is null if
                    // the account already existed, because createAccount then sets only the
                    // password.
                    accountResult.putString(AccountManager.KEY_AUTHTOKEN, AccountManager.get(listenerHandler.activity).peekAuthToken(account, "Full access"));
                    // AccountAuthenticatorActivity returns this bundle to the AccountManager
                    // caller when the activity finishes.
                    listenerHandler.activity.setAccountAuthenticatorResult(accountResult);

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(listenerHandler.activity.activity);

                    alertDialogBuilder.setTitle(listenerHandler.activity.getString(R.string.informacao));
                    alertDialogBuilder.setMessage(listenerHandler.activity.getString(R.string.deviceregistered));

                    // The only way forward from success is this dialog's OK button, handled by
                    // LoginDialogBackListener.
                    alertDialogBuilder.setPositiveButton(listenerHandler.activity.getString(android.R.string.ok), new LoginDialogBackListener(listenerHandler));

                    // create alert dialog and show it
                    alertDialogBuilder.create().show();
                } else {
                    LoginTaskHolder listenerHandler = (LoginTaskHolder)this.listener;
                    listenerHandler.activity.signInButton.setEnabled(true);
                    // -1 and -2 fall through to the generic login-failed snackbar at the end of
                    // this chain.
                    if (result == -3) {
                        AppUtils.showSnackbar(listenerHandler.activity.activity, R.string.serverunavailable);
                    } else if (result == -4) {
                        AppUtils.showSnackbar(listenerHandler.activity.activity, R.string.invaliduserorpassword);
                    } else if (result == -5) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(listenerHandler.activity.activity);
                        alertDialogBuilder.setTitle(R.string.informacao);
                        alertDialogBuilder.setMessage(R.string.maxdevicesallowed);
                        // The -5 and -6 dialogs cannot be cancelled with back or an outside tap,
                        // so the user must press OK.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton(R.string.ok, null);
                        alertDialogBuilder.show();
                    } else if (result == -6) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(listenerHandler.activity.activity);
                        alertDialogBuilder.setTitle(R.string.informacao);
                        alertDialogBuilder.setMessage(R.string.msgFimDoTrialAtLogin);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton(R.string.ok, null);
                        alertDialogBuilder.show();
                    } else {
                        AppUtils.showSnackbar(listenerHandler.activity.activity, R.string.loginfailed);
                    }
                }
            }
        }
    }

    /**
     * params must be {email, password}. The result codes are: 0 when ok is true; -1, -2 or -4 for
     * server err 1, 2 or 3, and 4; -99 for any other err, a body without "ok", or a parse failure.
     */
    public static class RegisterTask extends AsyncTask<String, Void, Integer> {

        public interface RegisterCallback {
        }

        public RegisterCallback listener;
        public String progressMessage;
        public WeakReference<Context> contextRef;

        public RegisterTask(Context context) {
            this.contextRef = new WeakReference<>(context);
            this.progressMessage = context.getString(R.string.info_acccreating);
        }

        @Override
        public Integer doInBackground(String... params) {
            String username = params[0];
            String password = params[1];

            // The first buildUrl argument is false here and true for sign-in; the registration
            // path has no query string.
            String tokenUrlString = AccountUtils.buildUrl(false, "/online/Account/RegisterMobile", "");

            HashMap<String, String> hashtableParameters = new HashMap<>();
            hashtableParameters.put("Email", username);
            hashtableParameters.put("Password", password);
            // EmOk is the email plus a random UUID, encoded with encodeTimestamped, so each
            // registration attempt sends a different value.
            String passControl = AesCipher.encodeTimestamped(username + "|" + UUID.randomUUID().toString());
            hashtableParameters.put("EmOk", passControl);

            ApiClient apiClient = AccountUtils.createApiClient("");
            OAuth2Client.Builder requestBuilder = new OAuth2Client.Builder(username, password, "", "", tokenUrlString);
            requestBuilder.okHttpClient(apiClient.httpClient);
            requestBuilder.parameters(hashtableParameters);
            OAuth2Client call = requestBuilder.build();

            String response;
            try {
                OAuthResponse resultCall = call.requestAccessToken();
                if (resultCall.isSuccessful()) {
                    resultCall.getAccessToken();
                    response = resultCall.getBody();
                } else {
                    // A failed request becomes "{ err: 500 }", which has no "ok" key and so ends
                    // as -99, not as one of the mapped codes.
                    response = "{ err: 500 }";
                }
            } catch (IOException iOException) {
                FirebaseCrashlytics.getInstance().recordException(iOException);
                Log.w("ADVAG: ", "Tentativa de registro do device");
                response = "{ err: 500 }";
            }

            Integer errCode = -99;

            try {
                StringReader resultRespJSON = new StringReader(response);
                JsonElement jsonElement = JsonParser.parseReader(resultRespJSON);
                JsonObject jsonResult = jsonElement.getAsJsonObject();
                if (jsonResult.has("ok")) {
                    if (!jsonResult.get("ok").getAsBoolean()) {
                        // Reads "err" only when ok is false; a missing "err" throws and is caught
                        // below as -99.
                        int errCode2 = jsonResult.get("err").getAsInt();
                        if (errCode2 == 1) {
                            return -1;
                        } else if (errCode2 == 2 || errCode2 == 3) {
                            return -2;
                        } else if (errCode2 == 4) {
                            return -4;
                        }
                        errCode = -99;
                    } else {
                        errCode = 0;
                    }
                }
            } catch (Exception e) {

                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                errCode =-99;
            }

            return errCode;
        }

        @Override
        public void onPreExecute() {
            if (LoginActivity.registerProgress == null) {
                LoginActivity.registerProgress = new ProgressDialog(contextRef.get());
                LoginActivity.registerProgress.setIndeterminate(true);
                LoginActivity.registerProgress.setMessage(progressMessage);
                LoginActivity.registerProgress.show();
            }
        }

        @Override
        public void onPostExecute(Integer res)
        {
            if (LoginActivity.registerProgress != null){
                LoginActivity.registerProgress.dismiss();
                LoginActivity.registerProgress = null;
            }
            String message = "onPostExecute -> " + res;

            // listener must be a LoginCallbackHolder, because both branches cast to it.
            if (listener != null) {
                if (res == 0) { //Success!
                    LoginCallbackHolder holder = (LoginCallbackHolder)listener;
                    // A successful registration chains straight into sign-in with the same form
                    // values; attemptSignIn validates them again and starts SignInTask.
                    holder.activity.attemptSignIn();
                } else {
                    LoginCallbackHolder holder = (LoginCallbackHolder)listener;
                    // The register button is re-enabled only on failure; on success it stays
                    // disabled while sign-in runs.
                    holder.activity.registerButton.setEnabled(true);
                    if (res == -2) {
                        AppUtils.showSnackbar(holder.activity.activity, R.string.invaliduserorpassword);
                    } else if (res == -4) {
                        AppUtils.showSnackbar(holder.activity.activity, R.string.infoErroContaJaExiste);
                    } else {
                        AppUtils.showSnackbar(holder.activity.activity, R.string.erro);
                    }
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //bloqueia a janela na orientacao atual ao iniciar
        Display disp = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The current rotation is combined with the configuration orientation to lock the screen
        // in the exact direction it started in.
        int rotation = disp.getRotation();
        Configuration configuration = getResources().getConfiguration();
        int orientation = configuration.orientation;

        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Worked cases: portrait at ROTATION_0 or ROTATION_270 gives PORTRAIT, portrait at 90 or
        // 180 gives REVERSE_PORTRAIT. Landscape at 0 or 90 gives LANDSCAPE, landscape at 180 or
        // 270 gives REVERSE_LANDSCAPE. An orientation that is neither portrait nor landscape
        // always gives LANDSCAPE.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE || rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        } else if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_270) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        this.setRequestedOrientation(requestedOrientation);

        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice, since onCreate can run again on this instance's class while a registration is
        // live.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = this;
        // With an online account name already set and registered, only a dialog is shown and no
        // layout is inflated; its OK button goes to LoginExitDialogListener.
        if (!AppUtils.isBlank(AccountUtils.getOnlineAccountName()) && AccountUtils.isAccountRegistered(this)) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.jaregistrado);
            alertDialogBuilder.setMessage(R.string.msgsjaregistrado);
            alertDialogBuilder.setPositiveButton(R.string.ok, new LoginExitDialogListener(this));
            alertDialogBuilder.show();
        } else {
            setContentView(R.layout.ac_lgn_main);

            LinearLayout llSignin = (LinearLayout) findViewById(R.id.llSignin);
            llSignin.setOnClickListener(this);

            signInButton = (Button) findViewById(R.id.btnSignin);
            registerButton = (Button) findViewById(R.id.btnRegister);
            mainLayout = (View) findViewById(R.id.layPrincipal);
            formLayout = (View) findViewById(R.id.layForm);
            passwordConfirmLayout = (View) findViewById(R.id.layPasswordConfirm);

            // Starts on the main panel with the form hidden; the two show-form buttons switch
            // between them through their listeners.
            formLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);


            Button showFormButton = (Button) findViewById(R.id.btnJaPossuoConta);
            Button showFormButton2 = (Button) findViewById(R.id.btnNaoTenhoConta);

            emailInput = (TextInputEditText) findViewById(R.id.edtUsernameSignin);
            passwordInput = (TextInputEditText) findViewById(R.id.edtPasswordSignin);
            passwordConfirmInput = (TextInputEditText) findViewById(R.id.edtPasswordConfirm);

            showFormButton.setOnClickListener(new ShowLoginFormListener(this));
            showFormButton2.setOnClickListener(new ShowRegisterFormListener(this));
            signInButton.setOnClickListener(new LoginActionListener(this));
            registerButton.setOnClickListener(new SubmitRegisterListener(this));

            //preenche com o ultimo email que se registrou/logon
            emailInput.setText(CalendarSettings.getString(AvisosPreferences.LGN_REGISTRO_EMAIL));
        }

    }

    @Override
    public void onDestroy() {
        // Releases the orientation lock that onCreate applied.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Posts SYNC_PROCESS with the payload 2 on every destroy, including rotation-free finishes
        // and the already-registered path.
        final EvtBusMessage msg = new EvtBusMessage(EventType.SYNC_PROCESS, 2);
        EventBus.getDefault().post(msg);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Receives every EvtBusMessage posted while this activity is registered, from onCreate to
     * onDestroy, and acts only on SHOW_MSG_CONTA_CRIADA.
     */
    @Subscribe
    public void onEvent(EvtBusMessage msg) {
        if (msg.code == EventType.SHOW_MSG_CONTA_CRIADA) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            //Titulo
            alertDialogBuilder.setTitle(R.string.confirmacao);
            //Mensagem
            alertDialogBuilder.setMessage(R.string.aviso_conta_criada_email);
            alertDialogBuilder.setPositiveButton(R.string.ok, null);

            alertDialogBuilder.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A task that has finished is in the FINISHED state and its dialog is already null, so
        // only a task still running gets its dialog shown again.
        if (signInTask != null) {
            if (signInTask.getStatus() == AsyncTask.Status.RUNNING) {
                //a tarefa ainda esta rodando: mostra o dialog novamente
                if (signInProgress != null) {
                    signInProgress.show();
                }
            }
        }
        if (registerTask != null) {
            if (registerTask.getStatus() == AsyncTask.Status.RUNNING) {
                //a tarefa ainda esta rodando: mostra o dialog novamente
                if (registerProgress != null) {
                    registerProgress.show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialogs are only dismissed, not cleared, so onResume can show the same instances
        // again while their task runs.
        if (signInProgress != null) {
            signInProgress.dismiss();
        }
        if (registerProgress != null) {
            registerProgress.dismiss();
        }
    }

    /**
     * Reads all three inputs, so it requires the layout branch of onCreate to have run. It sets an
     * error on each failing field, clears the errors on passing ones, and returns whether
     * everything passed.
     */
    public boolean validateForm() {
        boolean valid = true;
        AppUtils.hideKeyboard(this);
        String email = emailInput.getText().toString();
        String senha = passwordInput.getText().toString();
        String senhaConf = passwordConfirmInput.getText().toString();

        // An empty email also fails the pattern check below, so the error on an empty field ends
        // up as info_req_email, because the later setError wins.
        if (email.isEmpty()) {
            valid = false;
            emailInput.setError(getString(R.string.info_req_field));
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            valid = false;
            emailInput.setError(getString(R.string.info_req_email));
        }
        // At this point valid reflects only the email checks, so this clears the email error
        // exactly when the email passed.
        if (valid) {
            emailInput.setError(null);
        }

        // Worked case: "abc" has length 3 and is rejected, while "abcd" is accepted; no other
        // password rule is checked.
        if (senha.isEmpty() || senha.length() < 4) {
            valid = false;
            passwordInput.setError(getString(R.string.info_req_senha_invalida));
        } else {
            passwordInput.setError(null);
        }

        if (confirmEnabled) {
            if (!senha.equals(senhaConf)) {
                valid = false;
                passwordConfirmInput.setError(getString(R.string.info_senhasdiferentes));
            } else {
                passwordConfirmInput.setError(null);
            }
        }

        //guarda o email digitado
        CalendarSettings.putString(AvisosPreferences.LGN_REGISTRO_EMAIL, email);
        return valid;
    }

    /**
     * The button is disabled while the task runs and re-enabled in SignInTask.onPostExecute, or
     * right here when validation fails. This keeps a second tap from starting a parallel sign-in.
     */
    public void attemptSignIn() {
        if (!validateForm()) {
            AppUtils.showSnackbar(this.activity, R.string.invalidinfo);
            signInButton.setEnabled(true);
            return;
        }
        signInButton.setEnabled(false);
        String username = emailInput.getText().toString();
        String senha = passwordInput.getText().toString();
        LoginActivity.signInTask = new SignInTask(this);
        // The listener must be set before execute, because onPostExecute reaches the activity only
        // through it.
        LoginActivity.signInTask.listener = new LoginTaskHolder(this);
        LoginActivity.signInTask.execute(username, senha);
    }

    @Override
    public void onClick(View v) {
        // Tapping the sign-in container, outside the inputs, hides the soft keyboard.
        if (v.getId() == R.id.llSignin) {
            AppUtils.hideKeyboard(this.activity);
        }
    }
}
