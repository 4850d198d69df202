package com.solrerel.advogadoag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.solrerel.advogadoag.accounts.AdvogadoAgAuthenticatorService;
import com.solrerel.advogadoag.accounts.ReLoginActivity;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ProcessoTO;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;
import com.solrerel.advogadoag.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.account.AccountUtils;
import app.accounts.AccountAuthenticator;
import app.database.DatabaseManager;
import app.database.UsersDatabaseManager;
import app.storage.model.UserProfile;
import app.types.EventType;
import app.types.SyncMode;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;

/** Sign-in, registration, re-login, the account authenticator, profile and PIN (JOBS ACC-1..4, 8, 11, 12). */
@RunWith(RobolectricTestRunner.class)
public class AccountUiTest {
    private static final String TYPE = "com.solrerel.advogadoag";
    private static final String EMAIL = "ana@advocacia.com.br";
    private static final String PASS = "segredo1";
    private static final String FCM_TOKEN = "fcm-token-do-aparelho";

    private Context ctx;
    private StubServer server;
    private String url;
    private final List<EvtBusMessage> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = new StubServer();
        url = "http://127.0.0.1:" + server.start(0);
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(AccountUtils.PREF_SERVER_URL, url).commit();
        seedFirebase();
        UsersDatabaseManager users = UsersDatabaseManager.getInstance(ctx);
        users.initDao();
        UserProfile profile = new UserProfile();
        profile.name = "Ana";
        profile.email = "ana@casa.com";
        users.userDao.saveUser(profile);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        LoginActivity.signInTask = null;
        LoginActivity.registerTask = null;
        LoginActivity.signInProgress = null;
        LoginActivity.registerProgress = null;
    }

    @Subscribe
    public void onEvent(EvtBusMessage msg) {
        events.add(msg);
    }

    /** The device already holds an FCM token, so Firebase never asks Google's servers for one. */
    private void seedFirebase() throws Exception {
        new File(ContextCompat.getNoBackupFilesDir(ctx), "com.google.android.gms.appid-no-backup").createNewFile();
        String token = "{\"token\":\"" + FCM_TOKEN + "\",\"appVersion\":\"1\",\"timestamp\":" + System.currentTimeMillis() + "}";
        ctx.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|1234567890|*", token).commit();
        FirebaseApp.initializeApp(ctx, new FirebaseOptions.Builder().setApplicationId("1:1234567890:android:00aa11bb22cc33dd")
                .setApiKey("AIzaSyA-stand-in-key-0123456789abcdefgh").setProjectId("advogadoag-test")
                .setGcmSenderId("1234567890").build());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idleMainLooper();
            Thread.sleep(10);
        }
        idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickOk() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    private String str(int id) {
        return ctx.getString(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the login form ("já possuo conta") and signs in; returns when the task is over. */
    private LoginActivity signIn(Intent intent, String email, String pass) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        a.findViewById(R.id.btnJaPossuoConta).performClick();
        type(a, R.id.edtUsernameSignin, email);
        type(a, R.id.edtPasswordSignin, pass);
        a.findViewById(R.id.btnSignin).performClick();
        waitFor(() -> LoginActivity.signInTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        return a;
    }

    private static class Answer extends IAccountAuthenticatorResponse.Stub {
        Bundle result;
        int error;

        @Override public void onResult(Bundle value) { result = value; }
        @Override public void onRequestContinued() { }
        @Override public void onError(int code, String message) { error = code; }
    }

    private Intent withResponse(Answer answer) {
        return new Intent(ctx, LoginActivity.class)
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, new AccountAuthenticatorResponse(answer));
    }

    /** A request of the test's own straight to the stand-in; returns the HTTP status. */
    private int http(String path, String token, FormBody form) throws Exception {
        Request.Builder request = new Request.Builder().url(url + path);
        if (token != null) {
            request.addHeader("Authorization", "Bearer " + token);
        }
        if (form != null) {
            request.post(form);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.code();
        }
    }

    private Account[] accounts() {
        return AccountManager.get(ctx).getAccountsByType(TYPE);
    }

    @Test
    public void signInRegistersDeviceAccountAndQueuesLocalData() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance(ctx);
        db.initDaos();
        ProcessoTO processo = new ProcessoTO();
        processo.NumeroProcesso = "0001234-56.2020.8.26.0100";
        processo = db.processoDao.saveProcesso(processo, SyncMode.NotOutOfSync);
        server.createAccount(EMAIL, PASS);
        server.subscribe(EMAIL);
        Answer answer = new Answer();

        LoginActivity a = signIn(withResponse(answer), EMAIL, PASS);

        assertEquals(str(R.string.deviceregistered), dialogMessage());
        Account account = accounts()[0];
        assertEquals(EMAIL, account.name);
        assertEquals(1, ContentResolver.getIsSyncable(account, "com.solrerel.advogadoag.provider"));
        assertEquals(EMAIL, CalendarSettings.getString(AvisosPreferences.CURRENT_ACCOUNT_NAME));
        assertFalse(CalendarSettings.getString(AvisosPreferences.CURRENT_DEVICE_TOKEN).isEmpty());
        assertNotNull(AccountManager.get(ctx).peekAuthToken(account, "Full access"));
        assertEquals(FCM_TOKEN, server.pushToken(CalendarSettings.getString(AvisosPreferences.CURRENT_DEVICE_TOKEN)));
        // ACC-8: the processo saved before the sign-in waits for the first upload
        try (Cursor c = db.database.rawQuery("SELECT uid FROM Sincronizacao WHERE uid = ?", new String[]{processo.Uid})) {
            assertTrue(c.moveToFirst());
        }
        // OK on the dialog closes the screen and answers the AccountManager
        clickOk();
        assertTrue(a.isFinishing());
        a.finish(); // Robolectric's onBackPressed only flags the activity; Android calls finish()
        assertEquals(EMAIL, answer.result.getString(AccountManager.KEY_ACCOUNT_NAME));
        // a second sign-in is refused on this device
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(str(R.string.msgsjaregistrado), dialogMessage());
    }

    /** ACC-14 and ACC-10: About shows the online account only when there is one, and removes the device's (and the PIN). */
    @Test
    public void aboutShowsOnlineAccountAndRemovesIt() throws Exception {
        AboutActivity offline = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.layAccountOnline).getVisibility());
        server.createAccount(EMAIL, PASS);
        server.subscribe(EMAIL);
        signIn(new Intent(ctx, LoginActivity.class), EMAIL, PASS);
        clickOk();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.layAccountOnline).getVisibility());
        assertEquals(EMAIL, ((TextView) about.findViewById(R.id.txtNomeAccount)).getText().toString());
        assertEquals(1, server.activeDevices(EMAIL).size());
        LockManager.getInstance().getAppLock().setPasscode("2468");

        about.findViewById(R.id.btnRemoveAccount).performClick();
        clickOk();
        waitFor(() -> server.activeDevices(EMAIL).isEmpty());
        assertEquals(0, accounts().length);
        assertTrue(CalendarSettings.getBoolean(AvisosPreferences.DEVICE_REMOVED));
        assertTrue(events.stream().anyMatch(e -> e.code == EventType.SYNC_CONTA_REMOVIDA));
        // the PIN goes with the account, also for the next start
        LockManager.getInstance().enableAppLock(ctx, CustomPinActivity.class);
        assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
    }

    @Test
    public void signInRefusalsShowTheServerVerdict() throws Exception {
        server.createAccount(EMAIL, PASS);
        Answer answer = new Answer();
        LoginActivity a = signIn(withResponse(answer), EMAIL, PASS);
        assertEquals(str(R.string.msgFimDoTrialAtLogin), dialogMessage());

        server.subscribe(EMAIL);
        signIn(new Intent(ctx, LoginActivity.class), EMAIL, "errada99");
        assertEquals(str(R.string.invaliduserorpassword), ShadowToast.getTextOfLatestToast());

        while (server.activeDevices(EMAIL).size() < StubServer.MAX_DEVICES) {
            http("/token?Adv-Signin=1", null, new FormBody.Builder().add("username", EMAIL).add("password", PASS).build());
        }
        signIn(new Intent(ctx, LoginActivity.class), EMAIL, PASS);
        assertEquals(str(R.string.maxdevicesallowed), dialogMessage());
        assertEquals(0, accounts().length);

        // leaving without signing in tells the AccountManager the request was cancelled
        a.finish();
        assertEquals(AccountManager.ERROR_CODE_CANCELED, answer.error);
    }

    @Test
    public void registerChecksConfirmationThenSignsInWithTheNewAccount() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btnNaoTenhoConta).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layPasswordConfirm).getVisibility());
        type(a, R.id.edtUsernameSignin, EMAIL);
        type(a, R.id.edtPasswordSignin, PASS);
        type(a, R.id.edtPasswordConfirm, "outra123");
        a.findViewById(R.id.btnRegister).performClick();
        assertEquals(str(R.string.invalidinfo), ShadowToast.getTextOfLatestToast());
        assertNull(LoginActivity.registerTask);

        type(a, R.id.edtPasswordConfirm, PASS);
        a.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> LoginActivity.signInTask != null
                && LoginActivity.signInTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // the sign-in went out with the new account, which (as every new account) is past its trial
        assertEquals(str(R.string.msgFimDoTrialAtLogin), dialogMessage());

        // the same e-mail cannot be registered twice
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        b.findViewById(R.id.btnNaoTenhoConta).performClick();
        type(b, R.id.edtUsernameSignin, EMAIL);
        type(b, R.id.edtPasswordSignin, PASS);
        type(b, R.id.edtPasswordConfirm, PASS);
        b.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> LoginActivity.registerTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(str(R.string.infoErroContaJaExiste), ShadowToast.getTextOfLatestToast());

        // a page that is not JSON (a proxy's error page) ends in the error message, not a crash
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] html = "<html><body>Erro</body></html>".getBytes();
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(AccountUtils.PREF_SERVER_URL, "http://127.0.0.1:" + page.getAddress().getPort()).commit();
        b.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> LoginActivity.registerTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(str(R.string.erro), ShadowToast.getTextOfLatestToast());
        page.stop(0);
    }

    private Account addDeviceAccount(String password) {
        Account account = new Account(EMAIL, TYPE);
        AccountManager.get(ctx).addAccountExplicitly(account, password, null);
        CalendarSettings.putString(AvisosPreferences.CURRENT_DEVICE_TOKEN, "aparelho-1");
        return account;
    }

    private ReLoginActivity reLogin(String password) throws InterruptedException {
        Intent intent = new Intent(ctx, ReLoginActivity.class).putExtra("ACCOUNT_NAME", EMAIL).putExtra("ACCOUNT_TYPE", TYPE);
        ReLoginActivity a = Robolectric.buildActivity(ReLoginActivity.class, intent).setup().get();
        assertEquals(EMAIL, ((TextView) a.findViewById(R.id.edtUsernameSignin)).getText().toString());
        ShadowToast.reset();
        type(a, R.id.edtPasswordSignin, password);
        a.findViewById(R.id.btnSignin).performClick();
        waitFor(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void reLoginStoresTheNewPassword() throws Exception {
        server.createAccount(EMAIL, PASS);
        Account account = addDeviceAccount("antiga11");
        CalendarSettings.putBoolean(AvisosPreferences.REQUEST_PASSWORD, true);

        assertEquals(str(R.string.msgFimDoTrialAtLogin), textOfToast(reLogin(PASS)));
        server.subscribe(EMAIL);
        assertEquals(str(R.string.invaliduserorpassword), textOfToast(reLogin("errada99")));
        assertEquals("antiga11", AccountManager.get(ctx).getPassword(account));

        ReLoginActivity ok = reLogin(PASS);
        assertTrue(ok.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertEquals(PASS, AccountManager.get(ctx).getPassword(account));
        assertFalse(CalendarSettings.getBoolean(AvisosPreferences.REQUEST_PASSWORD));
    }

    private static String textOfToast(Activity a) {
        assertFalse(a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void authenticatorAnswersTokenOrTheScreenToFixIt() throws Exception {
        assertNotNull(Robolectric.setupService(AdvogadoAgAuthenticatorService.class).onBind(new Intent()));
        AccountAuthenticator auth = new AccountAuthenticator(ctx);
        Intent add = auth.addAccount(null, TYPE, "Full access", null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), add.getComponent().getClassName());

        server.createAccount(EMAIL, PASS);
        Account account = addDeviceAccount(PASS);
        assertNotNull(auth.getAuthToken(null, account, "Admin", null).getString(AccountManager.KEY_ERROR_MESSAGE));

        // trial over: flagged, announced, and the login screen offered
        Bundle trial = auth.getAuthToken(null, account, "Full access", null);
        assertEquals(LoginActivity.class.getName(), ((Intent) trial.getParcelable(AccountManager.KEY_INTENT)).getComponent().getClassName());
        assertTrue(CalendarSettings.getBoolean(AvisosPreferences.TRIAL_VENCIDA));
        assertEquals(EventType.ONLINE_TRIAL_DATE_LIMIT, events.get(events.size() - 1).code);

        server.subscribe(EMAIL);
        String token = auth.getAuthToken(null, account, "Full access", null).getString(AccountManager.KEY_AUTHTOKEN);
        assertEquals(200, http("/api/Account/Subscription", token, null));

        // wrong stored password: the re-login screen, and the main screen is asked to show it
        AccountManager.get(ctx).setPassword(account, "errada99");
        Bundle wrong = auth.getAuthToken(null, account, "Full access", null);
        assertEquals(ReLoginActivity.class.getName(), ((Intent) wrong.getParcelable(AccountManager.KEY_INTENT)).getComponent().getClassName());
        assertTrue(CalendarSettings.getBoolean(AvisosPreferences.REQUEST_PASSWORD));
        assertEquals(EventType.SOLICITAR_SENHA, events.get(events.size() - 1).code);

        AccountManager.get(ctx).setAuthToken(account, "Full access", "em-cache");
        assertEquals("em-cache", auth.getAuthToken(null, account, "Full access", null).getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void profileEditIsSavedAndAnnounced() throws Exception {
        GerenciarConta a = Robolectric.buildActivity(GerenciarConta.class).setup().get();
        assertEquals("Ana", ((EditText) a.findViewById(R.id.edtNomePerfil)).getText().toString());
        a.findViewById(R.id.imgFotoPerfil).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(ctx.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(new File(a.photoPath).exists());

        type(a, R.id.edtNomePerfil, "Ana Souza");
        type(a, R.id.edtEmailPerfil, "ana.souza@advocacia.com.br");
        a.findViewById(R.id.btnSalvarPerfil).performClick();

        EvtBusMessage msg = events.get(events.size() - 1);
        assertEquals(EventType.ALTERACAO_PROFILE, msg.code);
        assertEquals(a.photoPath + "|Ana Souza|ana.souza@advocacia.com.br", msg.strInfo);
        assertTrue(a.isFinishing());
        UsersDatabaseManager users = UsersDatabaseManager.getInstance(ctx);
        users.initDao();
        assertEquals("Ana Souza", users.userDao.listUsers().get(0).name);
    }

    /** Taps the PIN screen's keys, one touch each, as a finger would. */
    private static void tap(Activity pinScreen, String digits) {
        int[] keys = {R.id.pin_code_button_0, R.id.pin_code_button_1, R.id.pin_code_button_2, R.id.pin_code_button_3, R.id.pin_code_button_4,
                R.id.pin_code_button_5, R.id.pin_code_button_6, R.id.pin_code_button_7, R.id.pin_code_button_8, R.id.pin_code_button_9};
        for (char digit : digits.toCharArray()) {
            View key = pinScreen.findViewById(keys[digit - '0']);
            long t = SystemClock.uptimeMillis();
            key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, key.getWidth() / 2f, key.getHeight() / 2f, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, key.getWidth() / 2f, key.getHeight() / 2f, 0));
            idleMainLooper();
        }
    }

    /** Leaves the main screen in the background for longer than the lock's timeout; returns what its return starts. */
    private static Intent backFromBackground() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(main.get()).getNextStartedActivity() != null) { }
        main.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        main.restart().resume();
        idleMainLooper();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** ACC-12: PIN on (subscribers only) by typing it twice, asked for after the timeout, and off for good. */
    @Test
    @Config(instrumentedPackages = "com.github.orangegangsters.lollipin") // its clock is Robolectric's
    public void pinSwitchIsForSubscribersOnly() throws Exception {
        server.createAccount(EMAIL, PASS);
        Account account = addDeviceAccount(PASS);
        GerenciarConta a = Robolectric.buildActivity(GerenciarConta.class).setup().get();
        a.pinSwitch.performClick();
        assertEquals(str(R.string.senhaSomenteAssinante), dialogMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
        clickOk();
        assertTrue(a.isFinishing());

        server.subscribe(EMAIL);
        AccountManager.get(ctx).setAuthToken(account, "Full access", AccountUtils.requestAuthToken(EMAIL, PASS, "aparelho-1"));
        GerenciarConta b = Robolectric.buildActivity(GerenciarConta.class).setup().get();
        b.pinSwitch.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pin = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(CustomPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertEquals(11, pin.requestCode);
        // PIN screen left without a PIN: the switch goes back off
        shadowOf(b).receiveResult(pin.intent, Activity.RESULT_CANCELED, null);
        assertFalse(b.pinSwitch.isChecked());

        b.pinSwitch.performClick();
        pin = shadowOf(b).getNextStartedActivityForResult();
        CustomPinActivity create = Robolectric.buildActivity(CustomPinActivity.class, pin.intent).setup().get();
        tap(create, "2468");
        tap(create, "2468");
        assertTrue(create.isFinishing());
        shadowOf(b).receiveResult(pin.intent, shadowOf(create).getResultCode(), null);
        assertTrue(b.pinSwitch.isChecked());

        Intent unlock = backFromBackground();
        assertEquals(CustomPinActivity.class.getName(), unlock.getComponent().getClassName());
        CustomPinActivity ask = Robolectric.buildActivity(CustomPinActivity.class, unlock).setup().get();
        tap(ask, "1357");
        assertFalse(ask.isFinishing());
        tap(ask, "2468");
        assertTrue(ask.isFinishing());

        // switched off: the app started again asks for no PIN, and the switch stays off
        b.pinSwitch.performClick();
        ((AdvogadoAgApp) ctx).onCreate();
        assertNull(backFromBackground());
        assertFalse(Robolectric.buildActivity(GerenciarConta.class).setup().get().pinSwitch.isChecked());

        // a server that does not answer holds the screen a few seconds at most, then counts as not subscribed
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(AccountUtils.PREF_SERVER_URL, "http://127.0.0.1:" + silent.getLocalPort()).commit();
            CalendarSettings.putString(AvisosPreferences.CURRENT_DEVICE_TOKEN, "aparelho-1");
            GerenciarConta c = Robolectric.buildActivity(GerenciarConta.class).setup().get();
            long start = System.nanoTime();
            c.pinSwitch.performClick();
            assertTrue(System.nanoTime() - start < 5_000_000_000L);
            assertEquals(str(R.string.senhaSomenteAssinante), dialogMessage());
        }
    }
}
