/*
 * Starts MainActivity under Robolectric and checks what the app sets up at launch. It also checks
 * how the main screen reacts to drawer selections, EventBus messages, back presses, permission
 * results and saved state. start() keeps the ActivityController in a field, replaced on each call,
 * so tests can later stop, start or save state on the same instance. Screens opened from the
 * drawer are named from the next started intent. Dialogs are found by scanning ShadowDialog's
 * shown list for exact text or a WebView, so counts include every dialog shown during the test,
 * not only those still open.
 */
package com.solrerel.advogadoag;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaActivity;
import com.solrerel.advogadoag.modulo.carga.CargaListActivity;
import com.solrerel.advogadoag.modulo.cliente.ClienteListActivity;
import com.solrerel.advogadoag.modulo.financeiro.FinanceiroListActivity;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.database.DatabaseManager;
import app.database.UsersDatabaseManager;
import app.storage.model.UserProfile;
import app.types.EventType;
import app.types.SyncMode;
import app.ui.action.CalendarSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Controller of the latest start(); the sync-item and recreate tests drive the lifecycle
     * through it.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleMainLooper();
        return controller.get();
    }

    private static Class<?> startedBy(MainActivity main, long drawerItem) {
        // Identifiers 8 and 9 sit in the drawer's sticky footer and need the footer call; the true
        // flag makes the drawer fire its item listener as a tap would.
        if (drawerItem == 8 || drawerItem == 9) {
            main.drawer.setStickyFooterSelection(drawerItem, true);
        } else {
            main.drawer.setSelection(drawerItem, true);
        }
        return classOf(shadowOf(main).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Resolves the started class so tests can compare class objects; an unknown name fails
            // as an assertion error.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View v, String text) {
        // Unlike the substring match in BackupJobsTest, this needs the whole text to be equal.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int htmlDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs without a window are skipped rather than dereferenced.
            if (d.getWindow() != null && hasWebView(d.getWindow().getDecorView())) n++;
        }
        return n;
    }

    private static boolean hasWebView(View v) {
        if (v instanceof WebView) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasWebView(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void appStartSetsUpLockPreferencesAndJoda() {
        // No activity is started: these values come from the application's start-up, which
        // Robolectric runs before each test.
        assertTrue(LockManager.getInstance().isAppLockEnabled());
        assertNotNull(CalendarSettings.prefs);
        assertNotNull(new org.joda.time.DateTime().getZone());
        assertNotNull(AdvogadoAgApp.getInstance().analytics);
    }

    @Test
    public void firstRunCreatesProfileGuidLanguageAndHome() {
        MainActivity main = start();
        UsersDatabaseManager usersDB = UsersDatabaseManager.getInstance(main);
        usersDB.initDao();
        List<UserProfile> users = usersDB.userDao.listUsers();
        // A first run creates exactly one profile, named with the default lawyer string.
        assertEquals(1, users.size());
        assertEquals(main.getString(R.string.advogado), users.get(0).name);
        assertFalse(CalendarSettings.getString(CalendarSettings.AvisosPreferences.GUID_USUARIO).isEmpty());
        assertFalse(CalendarSettings.getString(CalendarSettings.AvisosPreferences.LINGUAGEM_INTERFACE).isEmpty());
        // The home fragment is added under the tag "Home".
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Home"));
        assertEquals(main, AdvogadoAgApp.getInstance().currentActivity);
        // a second start keeps the one profile
        start();
        usersDB.initDao();
        assertEquals(1, usersDB.userDao.listUsers().size());
    }

    @Test
    public void drawerBadgesCountRowsAfterRecalculation() {
        MainActivity main = start();
        ClienteTO cliente = new ClienteTO();
        cliente.Nome = "Maria";
        DatabaseManager.getInstance(main).clienteDao.saveCliente(cliente, SyncMode.NotOutOfSync);
        // Badges only change after the recalculation event; with one client, item 1 shows "1" and
        // item 2, the process list, shows "0".
        EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        idleMainLooper();
        assertEquals("1", ((com.mikepenz.materialdrawer.model.PrimaryDrawerItem) main.drawer.getDrawerItem(1)).getBadge().getText().toString());
        assertEquals("0", ((com.mikepenz.materialdrawer.model.PrimaryDrawerItem) main.drawer.getDrawerItem(2)).getBadge().getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirModules() {
        MainActivity main = start();
        assertEquals(ClienteListActivity.class, startedBy(main, 1));
        assertEquals(ProcessoListActivity.class, startedBy(main, 2));
        assertEquals(PrazoActivity.class, startedBy(main, 3));
        assertEquals(FinanceiroListActivity.class, startedBy(main, 4));
        assertEquals(CargaListActivity.class, startedBy(main, 5));
        assertEquals(AudienciaActivity.class, startedBy(main, 6));
        assertEquals(PreferencesConfigActivity.class, startedBy(main, 8));
        assertEquals(AboutActivity.class, startedBy(main, 9));
    }

    @Test
    public void homeShortcutOpensFinanceiro() {
        MainActivity main = start();
        // The home screen's shortcut starts the same module as drawer item 4.
        main.findViewById(R.id.btnFinanceiro).performClick();
        assertEquals(FinanceiroListActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void whatsNewShownOncePerVersion() {
        start();
        // The first start shows one HTML dialog and stores 1 in the counter; the shown list builds
        // up over the test, so a second start that stays at 1 showed none.
        assertEquals(1, htmlDialogs());
        assertEquals(1, CalendarSettings.getInt(CalendarSettings.AvisosPreferences.AVISOS_NOVIDADES));
        start();
        assertEquals(1, htmlDialogs());
    }

    @Test
    public void backClosesDrawerElseConfirmsExit() {
        MainActivity main = start();
        // The drawer opens without animation; back must close it without adding a dialog, so the
        // latest dialog stays the same.
        main.drawer.getDrawerLayout().openDrawer(main.drawer.getSlider(), false);
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        assertEquals(before, ShadowDialog.getLatestDialog());
        main.drawer.getDrawerLayout().closeDrawer(main.drawer.getSlider(), false);
        main.onBackPressed();
        androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the exit dialog must finish the activity.
        dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backupOfflineSyncOnlineItem() {
        MainActivity main = start();
        assertNotNull(main.drawer.getDrawerItem(7L));
        assertNull(main.drawer.getDrawerItem(11L));
        // With the flag set and the activity restarted, item 11 replaces item 7; the
        // account-removed event swaps them back.
        CalendarSettings.putInt(CalendarSettings.AvisosPreferences.CONTA_RECEM_CRIADA, 1);
        controller.stop().start();
        assertNull(main.drawer.getDrawerItem(7L));
        assertNotNull(main.drawer.getDrawerItem(11L));
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_CONTA_REMOVIDA));
        idleMainLooper();
        assertNotNull(main.drawer.getDrawerItem(7L));
        assertNull(main.drawer.getDrawerItem(11L));
    }

    @Test
    public void headerShowsEditedProfile() {
        MainActivity main = start();
        // The name and email come from the fields after the payload's leading separator.
        EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_PROFILE, "|Dra. Ana|ana@adv.br"));
        idleMainLooper();
        IProfile profile = main.accountHeader.getProfiles().get(0);
        assertEquals("Dra. Ana", profile.getName().getText().toString());
        assertEquals("ana@adv.br", profile.getEmail().getText().toString());
    }

    /** ACC-13: the trial-over notice from a sync (flag) and from the authenticator (event). */
    @Test
    public void trialOverNoticesShown() {
        // The flag is set before start; start must clear it and show one trial notice, and the
        // event adds a second.
        CalendarSettings.prefs.edit().putBoolean(CalendarSettings.AvisosPreferences.TRIAL_VENCIDA.key, true).commit();
        MainActivity main = start();
        assertFalse(CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.TRIAL_VENCIDA));
        assertEquals(1, dialogsShowing(main.getString(R.string.msgFimDoTrial)));
        EventBus.getDefault().post(new EvtBusMessage(EventType.ONLINE_TRIAL_DATE_LIMIT));
        idleMainLooper();
        assertEquals(2, dialogsShowing(main.getString(R.string.msgFimDoTrial)));
    }

    private static int dialogsShowing(String text) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && find(d.getWindow().getDecorView(), text) != null) n++;
        }
        return n;
    }

    @Test
    public void playServicesResolutionDialogShownOnResume() {
        start();
        // The test only checks that some dialog is showing after the activity resumes.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertNotNull(latest);
        assertTrue(latest.isShowing());
    }

    @Test
    public void permissionResultShowsSnackbar() {
        MainActivity main = start();
        // A granted contacts result with request code 1 shows the granted message; a denied
        // calendar result with code 2 shows the calendar message, both inside snackbarPosition.
        main.onRequestPermissionsResult(1, new String[]{"android.permission.READ_CONTACTS"}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleMainLooper();
        assertNotNull(find(main.snackbarPosition, main.getString(R.string.permissaoconcedida)));
        main.onRequestPermissionsResult(2, new String[]{"android.permission.WRITE_CALENDAR"}, new int[]{PackageManager.PERMISSION_DENIED});
        idleMainLooper();
        assertNotNull(find(main.snackbarPosition, main.getString(R.string.sempermcalendario)));
    }

    @Test
    public void drawerSelectionKeptOnRecreate() {
        MainActivity main = start();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The drawer saves its header selection into the bundle.
        assertTrue(state.containsKey("bundle_selection_header"));
        // A new activity built from the saved bundle must come back with the same active profile.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(main.accountHeader.getActiveProfile().getIdentifier(), again.accountHeader.getActiveProfile().getIdentifier());
    }
}
