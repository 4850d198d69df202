/*
 * Drives the backup, restore, export, document-upload, about and preferences screens from a
 * started MainActivity under Robolectric. It checks the results in the client database, on
 * external storage, in the app's files directory and on a local stub server. Each test starts
 * MainActivity through main(), which grants external-storage write permission first. It then
 * reaches a screen by drawer identifier or menu item and clicks that screen's buttons. Background
 * work is awaited with waitUntil, which keeps idling the main looper so results posted from other
 * threads land. A Drive restore needs a file in the drive directory, which backupToDrive or the
 * test itself puts there.
 */
package com.solrerel.advogadoag;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.drive.CreateFileActivity;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;
import com.solrerel.advogadoag.modulo.arquivo.ArquivoActivity;
import com.solrerel.advogadoag.modulo.geral.LoginActivity;
import com.solrerel.advogadoag.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.account.AccountUtils;
import app.database.DatabaseManager;
import app.database.UsersDatabaseManager;
import app.types.SyncMode;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Backup, files, export, about and preferences (JOBS BAK-1 .. BAK-9), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * The Robolectric application, cast to the app's class; tests use it for permissions, file
     * directories, preferences and the account manager.
     */
    private final AdvogadoAgApp app = (AdvogadoAgApp) RuntimeEnvironment.getApplication();

    /** Lets background threads (AsyncTask, upload) finish and the main looper run their results. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with a 50 ms sleep, about five seconds in all, idling the main
        // looper each round so posted results are delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idleMainLooper();
            Thread.sleep(50);
        }
        // The last idle and assertion make a timeout fail the test instead of returning quietly.
        idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    private MainActivity main() {
        // The permission is granted before the activity is built, so checks made while it is
        // created already see it granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainLooper();
        return main;
    }

    /** Taps a drawer item of MainActivity (its listener calls selectDrawerItem); returns what it starts. */
    private static Intent tap(MainActivity main, long id) {
        // Calls the selection handler directly with the identifier instead of clicking the drawer,
        // then takes the next intent the activity started, or null if it started none.
        main.selectDrawerItem((int) id);
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T drawer(MainActivity main, long id, Class<T> screen) {
        Intent next = tap(main, id);
        // A tap that started nothing gives a null intent, which fails here as well.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the captured intent, so any extras it carries reach the new
        // activity.
        T started = Robolectric.buildActivity(screen, next).setup().get();
        idleMainLooper();
        return started;
    }

    private DatabaseManager db() {
        DatabaseManager manager = DatabaseManager.getInstance(app);
        // Reopens the DAOs when the shared manager's database was never opened or has been closed,
        // so each helper call works on an open database.
        if (manager.database == null || !manager.database.isOpen()) manager.initDaos();
        return manager;
    }

    private void cliente(String nome) {
        ClienteTO c = new ClienteTO();
        c.Nome = nome;
        // Inserts a client with only its name set, straight through the DAO, so tests can add rows
        // before or after a backup and see whether a restore removes them.
        db().clienteDao.saveCliente(c, SyncMode.NotOutOfSync);
    }

    private List<String> clientes() {
        List<String> names = new ArrayList<>();
        for (ClienteTO c : db().clienteDao.listClientes(null, false)) names.add(c.Nome);
        return names;
    }

    private static boolean showsText(View v, String text) {
        // Matches a substring, not the whole text, so a message that embeds a file path still
        // matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; the first match in ShadowDialog's recorded order
            // wins, and null means none matched.
            if (d.isShowing() && showsText(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    private boolean shows(Activity a, int text) {
        return showsText(a.getWindow().getDecorView(), a.getString(text));
    }

    private File external(String name) {
        // The app's folder on external storage, where the local backup file is written and read.
        return new File(Environment.getExternalStorageDirectory(), "AdvogadoAg/" + name);
    }

    private File driveDir() {
        // The tests treat this directory as the Drive store: the uploaded file is looked for here,
        // and tests write their own files here.
        return new File(app.getFilesDir(), "drive");
    }

    /** The backup screen (drawer item 7) of the running app, with the client Ana saved. */
    private BackupActivity backupScreenWithAna() {
        MainActivity main = main();
        // The client is saved after MainActivity starts, so it is in the database when a backup
        // button is clicked.
        cliente("Ana");
        return drawer(main, 7, BackupActivity.class);
    }

    /** Drive upload as BAK-3 does it: the create-file screen stores the contents and answers OK. */
    private void backupToDrive(BackupActivity b) {
        b.findViewById(R.id.btnBackupDrive).performClick();
        idleMainLooper();
        ShadowActivity.IntentSenderRequest request = shadowOf(b).getLastIntentSenderRequest();
        // The Drive button must have launched an IntentSender with request code 2505; the same
        // code is handed back to onActivityResult below.
        assertEquals(2505, request.requestCode);
        // Sending the request starts the create-file screen, which the application shadow
        // captures.
        request.send();
        Intent create = shadowOf(app).getNextStartedActivity();
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(CreateFileActivity.class, create).setup().get());
        // Returns the create-file screen's result code with no data intent, as the system does
        // once that screen finishes.
        b.onActivityResult(request.requestCode, screen.getResultCode(), null);
    }

    /** Picks the given row of the Drive backup list. */
    private void pickDriveBackup(BackupActivity b, String title, int row) {
        b.findViewById(R.id.btnRestaurarDrive).performClick();
        idleMainLooper();
        // Finds the list dialog by any text it shows, a title or a file name, then clicks the row
        // by position.
        AlertDialog list = (AlertDialog) dialogWith(title);
        list.getListView().performItemClick(null, row, row);
        idleMainLooper();
    }

    @Test
    public void localBackupThenRestoreBringsRowsBack() {
        BackupActivity b = backupScreenWithAna();
        b.findViewById(R.id.btnBackupLocal).performClick();
        // The confirmation dialog must show the backup file's full path.
        assertNotNull(dialogWith(external("AdvogadoAg.bin").getPath()));
        // A client added after the backup must be gone once the backup is restored.
        cliente("Bruno");
        b.findViewById(R.id.btnRestaurarLocal).performClick();
        assertNotNull(dialogWith(b.getString(R.string.infoRestoreRealizado)));
        assertEquals(List.of("Ana"), clientes());
    }

    @Test
    public void bluetoothSyncFileIsFoundAndRestored() throws Exception {
        BackupActivity b = backupScreenWithAna();
        b.findViewById(R.id.btnBackupLocal).performClick();
        // Puts the backup where a Bluetooth transfer leaves it, under the .sync.bin name the
        // import has to find.
        File received = new File(Environment.getExternalStorageDirectory(), "bluetooth/AdvogadoAg.sync.bin");
        received.getParentFile().mkdirs();
        Files.move(external("AdvogadoAg.bin").toPath(), received.toPath());
        // the app's folder is not there yet: the found file still reaches it
        assertTrue(external("AdvogadoAg.bin").getParentFile().delete());
        cliente("Bruno");
        // Restoring stays disabled until an import has found a file.
        assertFalse(b.btnRestaurarSync.isEnabled());
        b.findViewById(R.id.btnImportarBluetooth).performClick();
        // The search runs off the main thread, so the test waits for the button to become enabled.
        waitUntil(() -> b.btnRestaurarSync.isEnabled());
        // The chosen file is in the app folder, not on the Bluetooth path, even though that folder
        // was deleted above.
        assertEquals(external("AdvogadoAg.sync.bin"), b.syncFile);
        b.btnRestaurarSync.performClick();
        assertEquals(List.of("Ana"), clientes());
    }

    @Test
    public void driveBackupStoresTheDatabaseFile() throws Exception {
        BackupActivity b = backupScreenWithAna();
        backupToDrive(b);
        assertNotNull(dialogWith(b.getString(R.string.infoBackupEnviado)));
        // Exactly one file after one upload.
        File[] stored = driveDir().listFiles();
        assertEquals(1, stored.length);
        assertTrue(stored[0].getName().startsWith("AdvogadoAg "));
        // The local backup file exists here although only the Drive button was used, and the
        // uploaded copy must match it byte for byte.
        assertArrayEquals(Files.readAllBytes(external("AdvogadoAg.bin").toPath()), Files.readAllBytes(stored[0].toPath()));
    }

    @Test
    public void driveRestorePicksTheListedFileNotAFolder() {
        BackupActivity b = backupScreenWithAna();
        backupToDrive(b);
        // a folder that sorts before the backup: the list skips it, its index must not shift the choice
        new File(driveDir(), "0-pasta").mkdirs();
        cliente("Bruno");
        // Row 0 is the first listed file; if the skipped folder still counted, it would select the
        // folder's index.
        pickDriveBackup(b, b.getString(R.string.backups_disponiveis), 0);
        assertNotNull(dialogWith(b.getString(R.string.infoRestoreRealizado)));
        // The progress dialog must be dismissed once the restore finishes.
        assertFalse(b.restoreProgressDialog.isShowing());
        assertEquals(List.of("Ana"), clientes());
    }

    @Test
    public void exportZipHoldsBothCsvsInReais() throws Exception {
        MainActivity main = main();
        cliente("Ana");
        ProcessoTO p = new ProcessoTO();
        p.NumeroProcesso = "0001-23";
        // The saved entity comes back with its Uid, which updateValores needs.
        p = db().processoDao.saveProcesso(p, SyncMode.NotOutOfSync);
        // The stored 123450 must appear in the CSV as 1234.5, that is, divided by 100.
        db().processoDao.updateValores(p.Uid, 123450, 0);
        // Drawer identifier 10 builds the export and starts a send intent instead of opening a
        // screen.
        Intent email = tap(main, 10);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        Uri attachment = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.solrerel.advogadoag.fileprovider", attachment.getAuthority());
        // The export zip is written to the app's files directory, where the test reads it back.
        try (ZipFile zip = new ZipFile(new File(app.getFilesDir(), "AdvogadoAgilExport.zip"))) {
            assertTrue(text(zip, "Clientes.csv").contains("\"Ana\""));
            String processos = text(zip, "Processos.csv");
            // The CSV text is the failure message, so a failed match shows it; the value must be
            // the last field of the last line.
            assertTrue(processos, processos.contains("\"0001-23\"") && processos.trim().endsWith(",1234.5"));
        }
        // two attachments both go with the mail
        AppUtils.sendEmailWithAttachments(main, "s", "t", "", new String[]{"Clientes.csv", "Processos.csv"});
        email = shadowOf(main).getNextStartedActivity();
        // With two attachment names the mail is sent as ACTION_SEND_MULTIPLE, carrying one stream
        // per file.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals(2, email.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    private static String text(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        assertNotNull(name, entry);
        // ISO-8859-1 maps each byte to one character, so decoding never fails before the contains
        // checks.
        return new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    /** Opens the Files menu of MainActivity. */
    private ArquivoActivity arquivos() {
        MainActivity main = main();
        // The Files screen is opened from the options menu, not from the drawer.
        shadowOf(main).clickMenuItem(R.id.mnuArquivos);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ArquivoActivity.class, next).setup().get();
    }

    /** Picks a document for upload. */
    private ArquivoActivity pickDocument(ArquivoActivity a, File doc) {
        while (shadowOf(a).getNextStartedActivityForResult() != null) ; // drops the screens started before
        a.findViewById(R.id.btnEnviarArquivo).performClick();
        // Only a started-for-result intent counts as the picker; when the button does something
        // else, such as the offline dialog, the activity comes back unchanged.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        if (pick == null) return a;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // Answers the picker with RESULT_OK and a file URI, as the document picker would.
        a.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        return a;
    }

    private StubServer onlineAccount(String email) throws Exception {
        StubServer server = new StubServer();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(AccountUtils.PREF_SERVER_URL, "http://127.0.0.1:" + server.start(0)).commit();
        server.createAccount(email, "senha");
        // The stub account gets a subscription; the refused-upload test ends it later.
        server.subscribe(email);
        Account account = new Account(email, AccountUtils.ACCOUNT_TYPE);
        // The system account holds the password and an auth token fetched from the stub for the
        // same device name that is stored as the current account below.
        AccountManager.get(app).addAccountExplicitly(account, "senha", null);
        AccountManager.get(app).setAuthToken(account, AccountUtils.AUTH_TOKEN_TYPE,
                AccountUtils.requestAuthToken(email, "senha", "aparelho"));
        main(); // the app is running when the user signs in, as LoginActivity records it
        UsersDatabaseManager users = UsersDatabaseManager.getInstance(app);
        users.initDao();
        // Marks this account as the current one in the users database.
        users.userDao.saveCurrentAccount(email, "aparelho");
        return server;
    }

    private File document() throws Exception {
        File doc = new File(app.getCacheDir(), "peticao.pdf");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // Known content, so the upload test can compare the stored bytes exactly.
            out.write("%PDF-1.4 peticao".getBytes(StandardCharsets.ISO_8859_1));
        }
        return doc;
    }

    @Test
    public void documentUploadReachesTheServerForSubscribers() throws Exception {
        StubServer server = onlineAccount("ana@adv.br");
        try {
            ArquivoActivity a = pickDocument(arquivos(), document());
            // Waits for the sent message in the screen, since the upload runs in the background.
            waitUntil(() -> shows(a, R.string.infoArquivoEnviado));
            // The stub keeps the uploaded bytes under the document's file name for that account.
            assertEquals("%PDF-1.4 peticao", new String(server.uploads("ana@adv.br").get("peticao.pdf"), StandardCharsets.ISO_8859_1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void documentUploadRefusedOfflineOrUnsubscribed() throws Exception {
        // offline: the message, then the login screen
        ArquivoActivity offline = pickDocument(arquivos(), document());
        AlertDialog dlg = (AlertDialog) dialogWith(offline.getString(R.string.infoFotosAssinar));
        // Confirming the message must open LoginActivity.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        // the subscription ends while the app runs: the server refuses, nothing is stored
        StubServer server = onlineAccount("bia@adv.br");
        try {
            ArquivoActivity a = arquivos();
            // The subscription ends after the screen has opened but before the document is picked.
            server.endSubscription("bia@adv.br");
            pickDocument(a, document());
            waitUntil(() -> shows(a, R.string.infoErroArquivoUploadGeneric));
            // The stub stored nothing for this account.
            assertTrue(server.uploads("bia@adv.br").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aboutShowsVersionPagesAndContacts() {
        AboutActivity about = drawer(main(), 9, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        about.txtChangelog.performClick();
        about.txtPrivacyPolicy.performClick();
        List<String> pages = new ArrayList<>();
        // Collects the loaded URL of every WebView in every dialog shown so far.
        for (Dialog d : ShadowDialog.getShownDialogs()) collectPages(d.getWindow().getDecorView(), pages);
        String lang = AppUtils.getLanguageCode(about);
        // The pages are asset files whose names end with the device's language code.
        assertTrue(pages.toString(), pages.contains("file:///android_asset/novidades-" + lang + ".html"));
        assertTrue(pages.contains("file:///android_asset/privacy_policy-" + lang + ".html"));
        about.txtWebsite.performClick();
        // The website entry starts a view intent whose data is a secure web address.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://www.site-"));
        about.txtFaq.performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("/faq.html"));
        about.txtEmail.performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail sits inside a chooser intent; its first recipient must be the support address.
        assertEquals("support@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static void collectPages(View v, List<String> pages) {
        // Only the last URL loaded into each WebView is recorded.
        if (v instanceof WebView) pages.add(shadowOf((WebView) v).getLastLoadedUrl());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectPages(((ViewGroup) v).getChildAt(i), pages);
        }
    }

    @Test
    public void sendLogMailsZippedDatabaseAndEncryptedSettings() throws Exception {
        MainActivity main = main();
        cliente("Ana");
        AboutActivity about = drawer(main, 9, AboutActivity.class);
        about.txtLog.performClick();
        Intent email = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body must not be empty and must not contain the user GUID preference key.
        assertFalse(text.isEmpty() || text.contains("GUID_USUARIO"));
        // The log file is read as a zip that must hold the temporary database zip.
        try (ZipFile log = new ZipFile(new File(about.getFilesDir(), "AdvogadoAg.log"))) {
            assertNotNull(log.getEntry("AdvogadoAg.temp.zip"));
        }
    }

    @Test
    public void preferencesListDevicePhotoSizesKeepOptionsAndChangeLanguage() {
        // Permissions and the camera feature are set before the screen is built, so the calendar
        // and photo-size preferences come up enabled.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        PreferencesConfigActivity prefs = drawer(main(), 8, PreferencesConfigActivity.class);
        assertTrue(prefs.calendarPreference.isEnabled());
        assertTrue(prefs.photoResolutionPreference.isEnabled());
        assertTrue(prefs.photoResolutionPreference.getEntries().length > 0);
        // Walks three parents up from the preference list to the container whose first child is
        // the toolbar.
        Toolbar bar = (Toolbar) ((ViewGroup) prefs.findViewById(android.R.id.list).getParent().getParent().getParent()).getChildAt(0);
        assertEquals(prefs.getString(R.string.configuracao), bar.getSubtitle().toString());
        ((CheckBoxPreference) prefs.findPreference("salvarNaAgenda")).setChecked(true);
        ((CheckBoxPreference) prefs.findPreference("ocultarFoto")).setChecked(true);
        // Ticking the check boxes writes straight through to CalendarSettings.
        assertTrue(CalendarSettings.getBoolean(AvisosPreferences.SALVAR_NA_AGENDA));
        assertTrue(CalendarSettings.getBoolean(AvisosPreferences.OCULTAR_FOTO));
        ListPreference language = (ListPreference) prefs.findPreference("linguagemInterface");
        // Calls the change listener directly; it must accept the value, switch the locale to
        // Spanish and restart MainActivity with CLEAR_TOP.
        assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "es"));
        assertEquals("es", prefs.getResources().getConfiguration().locale.getLanguage());
        Intent restart = shadowOf(prefs).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void restoreErrorsLeaveTheDatabaseAlone() throws Exception {
        BackupActivity b = backupScreenWithAna();
        // no local backup yet
        b.findViewById(R.id.btnRestaurarLocal).performClick();
        assertNotNull(dialogWith(b.getString(R.string.infoErroRestore)));
        // no Bluetooth file anywhere
        b.findViewById(R.id.btnImportarBluetooth).performClick();
        // When no file turns up the restore button never gets enabled, so the wait is for the
        // progress dialog to close instead.
        waitUntil(() -> !b.syncProgressDialog.isShowing());
        assertTrue(shows(b, R.string.naoEncontrouArquivoSincro));
        assertFalse(b.btnRestaurarSync.isEnabled());
        // a Drive file that is not a backup
        driveDir().mkdirs();
        Files.write(new File(driveDir(), "notas.txt").toPath(), "texto".getBytes(StandardCharsets.UTF_8));
        // The list dialog is found by the file name it lists.
        pickDriveBackup(b, "notas.txt", 0);
        assertNotNull(dialogWith(b.getString(R.string.infoErroRestore)));
        // After all three failures the database still holds only the first client.
        assertEquals(List.of("Ana"), clientes());
    }
}
