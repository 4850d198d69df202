/*
 * Drives two-way client sync, token renewal, licence and error code mapping, and push handling
 * against a local StubServer reached over real HTTP, with one Robolectric process playing several
 * devices of one account in turn. setUp starts the server, writes its URL into the default
 * preferences, creates and subscribes the account and registers it with AccountManager. use() then
 * swaps the database files of the chosen device into the live database directory and stores that
 * device's id and token, so later calls to db(), sync() or the adapter act as that device. The
 * adapter lives in the static AdvogadoAgSyncService.syncAdapter, which is cleared before and after
 * each test so adapter() builds a fresh one.
 */
package com.solrerel.advogadoag.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.server.StubServer;
import com.solrerel.advogadoag.services.AdvAgFCMListenerService;
import com.solrerel.advogadoag.sync.ModelSync.DownLastTags;
import com.solrerel.advogadoag.sync.ModelSync.SyncSenderMS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import app.account.AccountUtils;
import app.database.DatabaseManager;
import app.database.UsersDatabaseManager;
import app.network.SyncAdapter;
import app.storage.model.UserProfile;
import app.storage.model.PendingOperation;
import app.types.SyncMode;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;
import app.ui.action.RemoveDeviceTask;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** Two-way sync through the server stand-in, its licence and error rules, push (JOBS ACC-5, 6, 7, 9). */
@RunWith(RobolectricTestRunner.class)
public class SyncServerTest {
    private static final String EMAIL = "bruno@advocacia.com.br";
    private static final String PASS = "senha-forte";
    /**
     * Sync requests are read back per account under this authority, so it must match the one the
     * app requests syncs for.
     */
    private static final String AUTHORITY = "com.solrerel.advogadoag.provider";

    private Context ctx;
    private StubServer server;
    private Account account;
    /**
     * Holds {gidDevice, token} of the device whose files are currently in the database directory;
     * it stays null until the first use() call, so nothing is parked then.
     */
    private String[] current;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = new StubServer();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(AccountUtils.PREF_SERVER_URL, "http://127.0.0.1:" + server.start(0)).commit();
        server.createAccount(EMAIL, PASS);
        server.subscribe(EMAIL);
        account = new Account(EMAIL, AccountUtils.ACCOUNT_TYPE);
        AccountManager.get(ctx).addAccountExplicitly(account, PASS, null);
        // Clearing the static adapter keeps one test's adapter, with its database and token, from
        // leaking into the next.
        AdvogadoAgSyncService.syncAdapter = null;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdvogadoAgSyncService.syncAdapter = null;
    }

    /** Registers one more device of the account on the stand-in, as LoginActivity's sign-in does: {gidDevice, token}. */
    private String[] newDevice() throws Exception {
        // Each call signs in once more, and the test reads the device id and access token from the
        // JSON answer; tests that call it twice rely on the two ids differing so their database
        // folders stay apart.
        FormBody form = new FormBody.Builder().add("grant_type", "password").add("username", EMAIL)
                .add("password", PASS).add("idan", "aparelho").add("regin", "1").build();
        Request request = new Request.Builder().url(AccountUtils.buildUrl(true, "/token", "?Adv-Signin=1")).post(form).build();
        try (Response response = AccountUtils.createHttpClient(null, 1).newCall(request).execute()) {
            JsonObject json = com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
            return new String[]{json.get("gidDevice").getAsString(), json.get("access_token").getAsString()};
        }
    }

    /** Makes this emulator run as the given device: its own database file, device id and token. */
    private void use(String[] device) {
        // Closing the helper and dropping the singleton makes the next getInstance open the files
        // moved in below rather than the previous device's handle.
        if (DatabaseManager.instance != null) DatabaseManager.instance.helper.close();
        DatabaseManager.instance = null;
        File dbDir = ctx.getDatabasePath("AdvogadoAg.db").getParentFile();
        dbDir.mkdirs();
        // The outgoing device's files are parked in dev-<id>; a device used for the first time has
        // no such folder, listFiles gives null, nothing moves and it starts with an empty
        // database.
        if (current != null) moveDb(dbDir, new File(dbDir, "dev-" + current[0]));
        moveDb(new File(dbDir, "dev-" + device[0]), dbDir);
        // The device token preference gets the device id (device[0]), while the access token
        // (device[1]) goes to AccountManager, where the adapter's renewal picks it up.
        CalendarSettings.putString(AvisosPreferences.CURRENT_ACCOUNT_NAME, EMAIL);
        CalendarSettings.putString(AvisosPreferences.CURRENT_DEVICE_TOKEN, device[0]);
        CalendarSettings.putBoolean(AvisosPreferences.DEVICE_REMOVED, false);
        AccountManager.get(ctx).setAuthToken(account, AccountUtils.AUTH_TOKEN_TYPE, device[1]);
        current = device;
    }

    private static void moveDb(File from, File to) {
        to.mkdirs();
        // The prefix match also carries SQLite's companion files such as AdvogadoAg.db-journal, so
        // a half-moved database can't mix two devices.
        File[] files = from.listFiles((d, name) -> name.startsWith("AdvogadoAg.db"));
        for (File file : files != null ? files : new File[0]) {
            file.renameTo(new File(to, file.getName()));
        }
    }

    private DatabaseManager db() {
        DatabaseManager manager = DatabaseManager.getInstance(ctx);
        // DAOs are set up again whenever the manager has no open database, as right after use()
        // cleared the instance.
        if (manager.database == null || !manager.database.isOpen()) manager.initDaos();
        return manager;
    }

    /** Runs the sync as the framework does: binds AdvogadoAgSyncService and calls its adapter. */
    private SyncAdapter adapter() {
        // Creating the service is what fills the static field, so this happens at most once until
        // tearDown clears it again.
        if (AdvogadoAgSyncService.syncAdapter == null) {
            Robolectric.buildService(AdvogadoAgSyncService.class).create().get();
        }
        return AdvogadoAgSyncService.syncAdapter;
    }

    private void sync() {
        // onPerformSync is called directly with an empty Bundle, a null provider client and a
        // fresh SyncResult, so the whole sync runs synchronously on the test thread.
        adapter().onPerformSync(account, new Bundle(), AUTHORITY, null, new SyncResult());
    }

    private ClienteTO saveClient(String nome, String telefone) {
        ClienteTO cliente = new ClienteTO();
        cliente.Nome = nome;
        cliente.Telefone1 = telefone;
        // Saving in NotOutOfSync mode queues one pending operation and requests a sync, as the
        // first test's checks show.
        return db().clienteDao.saveCliente(cliente, SyncMode.NotOutOfSync);
    }

    private int syncRequests() {
        // Counts the sync requests Robolectric's ShadowContentResolver has recorded for this
        // account and authority.
        return ShadowContentResolver.getStatus(account, AUTHORITY, true).syncRequests;
    }

    private List<PendingOperation> pending() {
        // Reads at most 100 queued operations, enough for every test here.
        return db().sincronizacaoDao.listSincronizacoesPendentes(100, SyncMode.NotOutOfSync);
    }

    @Test
    public void clientSavedOnOneDeviceReachesTheOtherAndConcurrentEditsAreMarkedOutOfSync() throws Exception {
        String[] deviceA = newDevice(), deviceB = newDevice();
        use(deviceA);
        ClienteTO cliente = saveClient("Maria Souza", "1111");
        // The save alone queues the change and asks for a sync; nothing is sent until sync() runs.
        assertEquals(1, pending().size());
        assertTrue(syncRequests() > 0);
        sync();
        JsonObject stored = server.record(EMAIL, "Cliente", cliente.Uid);
        // The server keeps fields under short keys: "a" holds the name and "d" holds the first
        // phone number, as the checks below show.
        assertEquals("Maria Souza", stored.get("a").getAsString());
        // After upload the local row takes the server's ETag, and the queue empties.
        assertEquals(stored.get("ETag").getAsString(), db().clienteDao.getCliente(cliente.Uid).ETag);
        assertTrue(pending().isEmpty());

        use(deviceB);
        // B starts from an empty database, so the client only exists there after B's own sync
        // downloads it.
        assertNull(db().clienteDao.findClienteByNome("Maria Souza"));
        sync();
        ClienteTO onB = db().clienteDao.findClienteByNome("Maria Souza");
        assertNotNull(onB);
        assertEquals(cliente.Uid, onB.Uid);
        assertEquals("1111", onB.Telefone1);
        assertEquals(stored.get("ETag").getAsString(), onB.ETag);

        // B edits without syncing; A edits the same client and syncs; B's next sync meets A's version
        onB.Telefone1 = "2222";
        // B saves without syncing, so its change stays queued with B's old ETag.
        db().clienteDao.saveCliente(onB, SyncMode.NotOutOfSync);
        use(deviceA);
        ClienteTO onA = db().clienteDao.getCliente(cliente.Uid);
        onA.Telefone1 = "3333";
        db().clienteDao.saveCliente(onA, SyncMode.NotOutOfSync);
        sync();
        assertEquals("3333", server.record(EMAIL, "Cliente", cliente.Uid).get("d").getAsString());
        use(deviceB);
        sync();
        // A's 3333 reached the server first, so B's upload meets a newer version: B keeps its 2222
        // locally with IsOutOfSync set to 1, and the server keeps 3333.
        try (Cursor c = db().database.rawQuery("select IsOutOfSync, Telefone1 from Cliente where uid = ?", new String[]{cliente.Uid})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals("2222", c.getString(1));
        }
        assertEquals("3333", server.record(EMAIL, "Cliente", cliente.Uid).get("d").getAsString());
    }

    @Test
    public void uploadGoesInBatchesOf40AndDownloadFollowsMore() throws Exception {
        String[] deviceA = newDevice(), deviceB = newDevice();
        use(deviceA);
        // The two-digit format keeps names in numeric order when sorted as text, so index 44 below
        // is "Cliente 44".
        for (int i = 0; i < 45; i++) saveClient(String.format("Cliente %02d", i), "");
        sync();
        // 45 queued changes go up as a batch of 40 followed by one of 5.
        assertEquals(Arrays.asList(40, 5), server.sendSizes);
        assertEquals(45, server.recordCount(EMAIL, "Cliente"));
        assertTrue(pending().isEmpty());

        // With pages of 20, B must follow the "more" flag through pages of 20, 20 and 5 to get all
        // 45.
        server.pageSize = 20;
        use(deviceB);
        sync();
        assertEquals(45, db().clienteDao.listClientes("", false).size());
        assertEquals("Cliente 44", db().clienteDao.listClientes("", false).get(44).Nome);
    }

    @Test
    public void expiredTokenIsRenewedOnceThenTheSyncStops() throws Exception {
        String[] deviceA = newDevice(), deviceB = newDevice();
        use(deviceA);
        SyncSenderMS fromB = new SyncSenderMS();
        ClienteTO other = new ClienteTO();
        other.Uid = "c0ffee00-0000-0000-0000-000000000001";
        other.Nome = "Carlos Lima";
        fromB.Clientes.add(other);
        // The client is sent directly with B's token, so A has something to download.
        assertEquals(200, AccountUtils.sendChanges(deviceB[1], fromB).Code);

        SyncAdapter adapter = adapter();
        adapter.database = db();
        // A fresh token for device A is revoked at once, giving the adapter a token the server
        // rejects.
        String stale = AccountUtils.requestAuthToken(EMAIL, PASS, deviceA[0]);
        server.revoke(stale);
        adapter.authToken = stale;
        // The first rejection makes the adapter renew once, taking deviceA[1] from AccountManager,
        // so the download still succeeds and returns 0.
        assertEquals(0, adapter.downloadChanges(account));
        assertNotNull(db().clienteDao.getCliente(other.Uid));
        assertEquals(deviceA[1], adapter.authToken);

        ClienteTO mine = saveClient("Daniela Reis", "");
        // Upload given the stale token succeeds too, through the same single renewal.
        assertEquals(200, adapter.uploadChanges(account, stale, pending()));
        assertNotNull(server.record(EMAIL, "Cliente", mine.Uid));

        // With the stored token revoked as well, renewal can't help, so both calls return -1 and
        // the new change stays queued.
        server.revoke(deviceA[1]);
        assertEquals(-1, adapter.downloadChanges(account));
        saveClient("Eva Prado", "");
        assertEquals(-1, adapter.uploadChanges(account, deviceA[1], pending()));
        assertEquals(1, pending().size());

        // any other error answer (503) is a failure too: nothing applied, the change stays queued
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> { exchange.sendResponseHeaders(503, -1); exchange.close(); });
        busy.start();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(AccountUtils.PREF_SERVER_URL, "http://127.0.0.1:" + busy.getAddress().getPort()).commit();
        assertEquals(-1, adapter.downloadChanges(account));
        assertEquals(-1, adapter.uploadChanges(account, deviceA[1], pending()));
        assertEquals(1, pending().size());
        busy.stop(0);
    }

    @Test
    public void licenceAndErrorAnswersMapToTheAppCodes() throws Exception {
        server.createAccount("novo@advocacia.com.br", PASS);
        // An account with no subscription gets "!TrialDateLimit", mapped to 5; a wrong password
        // maps to 2 and a locked account to 3.
        String trial = AccountUtils.requestAuthToken("novo@advocacia.com.br", PASS, "");
        assertEquals("!TrialDateLimit", trial);
        assertEquals(5, AppUtils.parseErrorCode(trial));
        String wrong = AccountUtils.requestAuthToken(EMAIL, "errada", "");
        assertEquals("!InvalidUserPass", wrong);
        assertEquals(2, AppUtils.parseErrorCode(wrong));
        server.createAccount("preso@advocacia.com.br", PASS);
        server.subscribe("preso@advocacia.com.br");
        server.lock("preso@advocacia.com.br");
        assertEquals(3, AppUtils.parseErrorCode(AccountUtils.requestAuthToken("preso@advocacia.com.br", PASS, "")));

        String[] device = newDevice();
        use(device);
        assertTrue(AccountUtils.isAccountOnline(ctx));
        assertTrue(AccountUtils.isSubscriber(ctx));
        // A subscribed account with a known device maps to 0.
        assertEquals(0, AppUtils.parseErrorCode(AccountUtils.requestAuthToken(EMAIL, PASS, device[0])));

        server.endSubscription(EMAIL);
        assertFalse(AccountUtils.isSubscriber(ctx));
        // Once the subscription ends the sign-in maps to 4 and fetching changes answers 417, so
        // the sync stores nothing on the server and the save stays queued.
        assertEquals(4, AppUtils.parseErrorCode(AccountUtils.requestAuthToken(EMAIL, PASS, device[0])));
        assertEquals(417, AccountUtils.fetchChanges(device[1], new DownLastTags(null)).Code);
        saveClient("Fabio Neto", "");
        sync();
        assertEquals(0, server.recordCount(EMAIL, "Cliente"));
        assertEquals(1, pending().size());

        server.subscribe(EMAIL);
        // Removing the device leaves the account with no active devices, after which its token
        // gets 401.
        new RemoveDeviceTask(ctx, account).run();
        assertTrue(server.activeDevices(EMAIL).isEmpty());
        assertEquals(401, AccountUtils.fetchChanges(device[1], new DownLastTags(null)).Code);

        // Nothing listens on port 1, so sign-in maps to 1, fetching gives Code -1 and the account
        // no longer counts as a subscriber.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(AccountUtils.PREF_SERVER_URL, "http://127.0.0.1:1").commit();
        assertEquals(1, AppUtils.parseErrorCode(AccountUtils.requestAuthToken(EMAIL, PASS, device[0])));
        assertEquals(-1, AccountUtils.fetchChanges(device[1], new DownLastTags(null)).Code);
        assertFalse(AccountUtils.isSubscriber(ctx));
    }

    @Test
    public void pushMessagesSyncOrRemoveTheDeviceAndNewTokensReachTheServer() throws Exception {
        String[] device = newDevice();
        use(device);
        UsersDatabaseManager users = UsersDatabaseManager.getInstance(ctx);
        users.initDao();
        users.userDao.saveUser(new UserProfile()); // the profile row MainActivity creates on first start
        AdvAgFCMListenerService service = Robolectric.buildService(AdvAgFCMListenerService.class).create().get();
        // A new FCM token is sent to the server under the current device's id.
        service.onNewToken("fcm-novo-token");
        assertEquals("fcm-novo-token", server.pushToken(device[0]));

        int before = syncRequests();
        // A SYNC message adds exactly one sync request.
        service.onMessageReceived(new RemoteMessage.Builder("advogadoag@fcm").addData("msgType", "SYNC").build());
        assertEquals(before + 1, syncRequests());

        // An RMV_DV message naming this account removes it from AccountManager, sets
        // DEVICE_REMOVED and takes the account offline.
        service.onMessageReceived(new RemoteMessage.Builder("advogadoag@fcm").addData("msgType", "RMV_DV")
                .addData("entity", EMAIL).build());
        assertEquals(0, AccountManager.get(ctx).getAccountsByType(AccountUtils.ACCOUNT_TYPE).length);
        assertTrue(CalendarSettings.getBoolean(AvisosPreferences.DEVICE_REMOVED));
        assertFalse(AccountUtils.isAccountOnline(ctx));
    }
}
