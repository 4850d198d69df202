/*
 * Robolectric tests that drive the deadline and hearing screens through their real UI, then check
 * the results in the app's SQLite tables, the shadow AlarmManager, the shadow content resolver and
 * Utils.loadMarkData(). Each test seeds rows with add, opens screens through drawer, open or det,
 * and acts by clicks, dialog buttons and menu items. The main looper is idled after each step so
 * that posted work has run before the assertions. setUp grants calendar permissions and stores a
 * device token in the settings; tearDown removes the spinner property that setUp sets.
 */
package com.solrerel.advogadoag.modulo.audiencia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alamkanak.weekview.WeekViewEvent;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.ldf.calendar.Utils;
import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.MainActivity;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoTabsActivity;
import com.solrerel.advogadoag.services.DeviceBootReceiver;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.agenda.ui.AudienciaAgendaFragment;
import app.anotacao.AnotacaoListFragment;
import app.database.DatabaseManager;
import app.database.dao.AudienciaDao;
import app.installment.ui.AgendaEvent;
import app.processo.listener.ProcessoDetailFragment;
import app.types.EventType;
import app.types.SyncMode;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;

/** AGE-1..AGE-16 from the screens drawer items 3 (PrazoActivity) and 6 (AudienciaActivity) open, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobsTest {
    /**
     * The Robolectric application that the helpers below share for the database, system services,
     * resources and intents.
     */
    final Application ctx = RuntimeEnvironment.getApplication();
    /** 14:00 on the 10th of next month. */
    final LocalDateTime next = new LocalDateTime().plusMonths(1).withDayOfMonth(10).withTime(14, 0, 0, 0);

    @Before
    public void setUp() throws Exception {
        // Calendar read and write are granted up front, because age9 and age10 check inserts into
        // and deletes from the calendar provider.
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // a spinner reports a new selection when it is laid out, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // pending operations are only kept for a registered device
        CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN, "device");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * initDaos runs on every call, so whichever helper touches the database first in a test still
     * gets a ready DAO.
     */
    AudienciaDao dao() {
        DatabaseManager dm = DatabaseManager.getInstance(ctx);
        dm.initDaos();
        return dm.audienciaDao;
    }

    /**
     * Saves the row as NotOutOfSync and then stores its alert with setAlarm(uid, alert, 0),
     * returning the new Uid. An alert of -1 gives no alarm, as age15 shows. The values 2, 12 and 0
     * are read back by the detail screen as 10, 180 and -1 minutes (see
     * rules_alertBoundsAndLegacyValues).
     */
    String add(int tipo, LocalDateTime at, int minutes, int alert, String processo, String comment) {
        AudienciaTO a = new AudienciaTO();
        a.Tipo = tipo;
        a.DataAudiencia = at.toDate();
        a.DuracaoMinutos = minutes;
        a.UidProcesso = processo;
        a.Comentario = comment;
        String uid = dao().save(a, SyncMode.NotOutOfSync).Uid;
        dao().setAlarm(uid, alert, 0);
        return uid;
    }

    /**
     * Reads every Audiencia row, oldest DataAudiencia first, so rows().get(0) is the earliest
     * hearing. Tests with a single row use it to read back what a screen saved.
     */
    List<AudienciaTO> rows() {
        List<AudienciaTO> l = new ArrayList<>();
        try (Cursor c = dao().database.query("Audiencia", AudienciaDao.COLUMNS, null, null, null, null, "DataAudiencia")) {
            while (c.moveToNext()) l.add(AudienciaTO.fromCursor(c));
        }
        return l;
    }

    /**
     * Returns the first column of the first row as text, or null when nothing matches. Integer
     * columns therefore compare as strings such as "0" or "3".
     */
    String q(String sql, String... args) {
        try (Cursor c = dao().database.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The latest dialog the shadow recorded; the cast fails if that dialog is not an appcompat
     * AlertDialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button of the latest dialog, then idles so that whatever the click handler posted
     * has run.
     */
    static void press(int which) {
        dialog().getButton(which).performClick();
        idleMainLooper();
    }

    /**
     * Takes the next started intent off the shadow's queue. Each call consumes one, so a second
     * call returns the following start, or null.
     */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds the same unpadded year-month-day text the tests look up in Utils.loadMarkData(); 10
     * March 2031 gives "2031-3-10".
     */
    static String key(LocalDateTime d) {
        return d.getYear() + "-" + d.getMonthOfYear() + "-" + d.getDayOfMonth();
    }

    /**
     * setup() creates, starts and resumes the activity, and the idle lets work posted from those
     * callbacks finish before the test reads views.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idleMainLooper();
        return a;
    }

    /** What drawer item n of the app's main screen starts. */
    Intent drawer(int item) {
        // A new MainActivity is built on every call, so the returned intent comes from this
        // selection alone and not from an earlier one.
        MainActivity m = open(MainActivity.class, null);
        m.drawer.setSelection(item, true);
        return started(m);
    }

    PrazoActivity prazo(boolean nextMonth) {
        // Built from the intent that drawer item 3 starts, with window focus given after setup.
        // With nextMonth set, the next_month button moves the calendar one month ahead, which is
        // where rows placed with next fall.
        PrazoActivity p = Robolectric.buildActivity(PrazoActivity.class, drawer(3)).setup().windowFocusChanged(true).get();
        idleMainLooper();
        if (nextMonth) p.findViewById(R.id.next_month).performClick();
        idleMainLooper();
        return p;
    }

    AudienciaActivity agenda() {
        return open(AudienciaActivity.class, drawer(6));
    }

    AudienciaDetalheActivity det(String uid, boolean note) {
        // An empty id opens a blank form (age8, rules tests); isAnotacao chooses the note form.
        // idProcesso is passed as empty.
        Intent i = new Intent(ctx, AudienciaDetalheActivity.class).putExtra("id", uid).putExtra("idProcesso", "").putExtra("isAnotacao", note);
        return open(AudienciaDetalheActivity.class, i);
    }

    static void save(AudienciaDetalheActivity d) {
        // Saves through the menu item, as a user would, then idles so that work posted by the save
        // has run before tables or alarms are read.
        shadowOf(d).clickMenuItem(R.id.mnuSalvarAudiencia);
        idleMainLooper();
    }

    /** The user picks a day with the date picker of the screen. */
    static void pick(AudienciaDetalheActivity d, int y, int m, int day) {
        d.dateText.performClick();
        idleMainLooper();
        ((DatePickerDialog) d.getSupportFragmentManager().findFragmentByTag("TAG_DLG_AUDIENCIADT1")).onDayOfMonthSelected(y, m - 1, day);
        idleMainLooper();
    }

    /**
     * Fills in the days, hours and minutes fields and confirms. For example, alert(d, 1, 2, 0)
     * gives 24*60 + 120 = 1560 minutes in age7. The rules test shows 5 minutes becoming 15, and
     * all zeros becoming -1.
     */
    static void alert(AudienciaDetalheActivity d, int days, int hours, int minutes) {
        d.alertText.performClick();
        idleMainLooper();
        ((EditText) dialog().findViewById(R.id.recDias)).setText("" + days);
        ((EditText) dialog().findViewById(R.id.recHoras)).setText("" + hours);
        ((EditText) dialog().findViewById(R.id.recMinutos)).setText("" + minutes);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    List<ScheduledAlarm> alarms() {
        return shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Matches on the IdAudiencia extra of each alarm's saved PendingIntent. If none matches it
     * throws, so a missing alarm fails with the uid in the message.
     */
    ScheduledAlarm alarmOf(String uid) {
        for (ScheduledAlarm a : alarms())
            if (uid.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("IdAudiencia"))) return a;
        throw new AssertionError("no alarm for " + uid);
    }

    static RecyclerView.ViewHolder row(RecyclerView rv, int pos) {
        // Without a measure and layout pass the RecyclerView has no bound holders and
        // findViewHolderForAdapterPosition returns null. The 1080 x 4000 box is tall enough for
        // the handful of rows these tests create.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos);
    }

    /** A tap on the given day of the month page the pager shows. */
    static void tapDay(MonthPager pager, int day) {
        // The adapter keeps a list of month pages, and the page for the current pager position
        // sits at index position % 3 of that list.
        View page = ((com.ldf.calendar.component.CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentPosition() % 3);
        com.ldf.calendar.model.CalendarDate seed = ((com.ldf.calendar.view.Calendar) page).getSeedDate();
        // Joda's getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so % 7 makes Sunday 0, the first
        // column, and cell is the zero-based grid index of the day. For example, in a month
        // starting on a Wednesday (3), day 12 is cell 3 + 11 = 14, which is row 2, column 0.
        int cell = new LocalDateTime(seed.year, seed.month, 1, 0, 0).getDayOfWeek() % 7 + day - 1;
        // Aims at the centre of that cell on a 7-column by 6-row grid spread over the page's width
        // and height.
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7, y = (cell / 7 + 0.5f) * page.getHeight() / 6;
        // Down and up at the same point, 50 ms apart, make a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleMainLooper();
    }

    static <T> T find(FragmentActivity a, Class<T> type) {
        // Idling first commits pending fragment transactions, so a fragment added by the last
        // click is already in the list.
        idleMainLooper();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    ProcessoTO processo(String numero) {
        DatabaseManager dm = DatabaseManager.getInstance(ctx);
        dm.initDaos();
        ProcessoTO p = new ProcessoTO();
        p.NumeroProcesso = numero;
        p.Tribunal = "TJSP";
        p.Comarca = "Campinas";
        // Tribunal and Comarca are the two parts age8 expects to see joined as "TJSP / Campinas";
        // tests use the Uid of the saved object.
        return dm.processoDao.saveProcesso(p, SyncMode.NotOutOfSync);
    }

    ProcessoTabsActivity tabs(String uid, int tab) {
        ProcessoTabsActivity t = open(ProcessoTabsActivity.class, new Intent(ctx, ProcessoTabsActivity.class).putExtra("id", uid));
        ((ViewPager) t.findViewById(R.id.pager)).setCurrentItem(tab);
        idleMainLooper();
        return t;
    }

    @Test
    public void age1_prazoCalendarMarksNotesAndListsFromChosenDay() {
        // Two notes (Tipo 3) on the 5th and 20th, plus a hearing (Tipo 0) on the 20th. The list
        // counts only notes, so it shows 2. Tapping day 12 leaves only B, which shows the list
        // runs from the chosen day onward.
        add(3, next.withDayOfMonth(5), 30, -1, null, "A");
        add(3, next.withDayOfMonth(20), 30, -1, null, "B");
        add(0, next.withDayOfMonth(20), 30, -1, null, "hearing");
        PrazoActivity p = prazo(true);
        assertTrue(Utils.loadMarkData().containsKey(key(next.withDayOfMonth(5))));
        assertTrue(Utils.loadMarkData().containsKey(key(next.withDayOfMonth(20))));
        assertEquals(2, p.recyclerView.getAdapter().getItemCount());
        tapDay(p.monthPager, 12);
        assertEquals(1, p.recyclerView.getAdapter().getItemCount());
        assertEquals("B", text(row(p.recyclerView, 0).itemView.findViewById(R.id.txtDescAnotacao)));
    }

    @Test
    public void age2_newPrazoFromMenuIsSavedAsNote() {
        // The new-deadline menu passes isAnotacao true. The form then hides the type spinner,
        // saves Tipo 3 with the typed comment, and finishes.
        PrazoActivity p = prazo(false);
        shadowOf(p).clickMenuItem(R.id.mnuNovoPrazo);
        Intent i = started(p);
        assertTrue(i.getBooleanExtra("isAnotacao", false));
        AudienciaDetalheActivity d = open(AudienciaDetalheActivity.class, i);
        assertEquals(View.GONE, d.tipoSpinner.getVisibility());
        d.commentEdit.setText("Protocolar recurso");
        save(d);
        assertEquals(3, rows().get(0).Tipo);
        assertEquals("Protocolar recurso", rows().get(0).Comentario);
        assertTrue(d.isFinishing());
    }

    @Test
    public void age3_prazoRowOpensTheNote() {
        // The row's click must pass the note's uid under "id", and the screen opened from that
        // intent loads the comment.
        String uid = add(3, next, 30, -1, null, "Contestação");
        PrazoActivity p = prazo(true);
        row(p.recyclerView, 0).itemView.performClick();
        Intent i = started(p);
        assertEquals(uid, i.getStringExtra("id"));
        assertEquals("Contestação", text(open(AudienciaDetalheActivity.class, i).commentEdit));
    }

    @Test
    public void age4_agendaMarksMonthAndWeekViewLoadsHearings() {
        // Day 15 of the current month at 10:00 for 90 minutes. The week view event spans 90 *
        // 60000 = 5,400,000 ms and has event_color_01 for Tipo 0. After next_month, the current
        // month's day is no longer marked.
        LocalDateTime t = new LocalDateTime().withDayOfMonth(15).withTime(10, 0, 0, 0);
        String uid = add(0, t, 90, -1, null, null);
        AudienciaAgendaFragment f = agenda().agendaFragment;
        assertTrue(Utils.loadMarkData().containsKey(key(t)));
        List<? extends WeekViewEvent> ev = f.weekView.getMonthChangeListener().onMonthChange(t.getYear(), t.getMonthOfYear());
        AgendaEvent e = (AgendaEvent) ev.get(0);
        assertEquals(uid, e.uid);
        assertEquals(90 * 60000L, e.getEndTime().getTimeInMillis() - e.getStartTime().getTimeInMillis());
        assertEquals(ctx.getResources().getColor(R.color.event_color_01), e.getColor());
        f.rootView.findViewById(R.id.next_month).performClick();
        idleMainLooper();
        assertFalse(Utils.loadMarkData().containsKey(key(t)));
    }

    @Test
    public void age5_weekViewEventOpensHearing_menuCreatesNew() {
        String uid = add(0, next, 90, -1, null, null);
        AudienciaActivity a = agenda();
        // The listener is asked for next month's events directly, and its first event is clicked
        // as the user would.
        WeekViewEvent e = a.agendaFragment.weekView.getMonthChangeListener().onMonthChange(next.getYear(), next.getMonthOfYear()).get(0);
        a.agendaFragment.weekView.getEventClickListener().onEventClick(e, new RectF());
        AudienciaDetalheActivity d = open(AudienciaDetalheActivity.class, started(a));
        assertEquals(uid, d.audiencia.Uid);
        // A stored 90 minutes loads as 1 on the hour bar and 30 on the minute bar.
        assertEquals(1, d.hourSeekBar.getProgress());
        assertEquals(30, d.minuteSeekBar.getProgress());
        shadowOf(a).clickMenuItem(R.id.mnuNovaAudiencia);
        Intent n = started(a);
        // The new-hearing menu starts the detail screen with an empty id and isAnotacao false.
        assertEquals("", n.getStringExtra("id"));
        assertFalse(n.getBooleanExtra("isAnotacao", true));
        // a hearing that is gone, or no extras at all: the screen opens a new one instead of crashing
        assertNull(det("apagada", false).audiencia.Uid);
        assertNull(open(AudienciaDetalheActivity.class, new Intent(ctx, AudienciaDetalheActivity.class)).audiencia.Uid);
    }

    @Test
    public void age6_dateDurationAndForecast() {
        // Hour bar 2 and minute bar 15 give 135 minutes. Picking 10 March 2031 keeps the 14:00 of
        // next, so the forecast is 16:15, "2 h." is shown, and the row stores 14:00 with 135.
        String uid = add(0, next, 60, -1, null, null);
        AudienciaDetalheActivity d = det(uid, false);
        d.hourSeekBar.setProgress(2);
        d.minuteSeekBar.setProgress(15);
        pick(d, 2031, 3, 10);
        LocalDateTime start = new LocalDateTime(2031, 3, 10, 14, 0);
        assertEquals(AppUtils.formatLocalDateTimeShort(d, start.plusMinutes(135)), text(d.forecastText));
        assertEquals("2 h.", text(d.hoursText));
        save(d);
        assertEquals(start.toDate(), rows().get(0).DataAudiencia);
        assertEquals(135, rows().get(0).DuracaoMinutos);
    }

    @Test
    public void age7_alertBeforeHearingSetsTheAlarm() {
        String uid = add(0, next, 60, -1, null, null);
        AudienciaDetalheActivity d = det(uid, false);
        alert(d, 1, 2, 0);
        assertEquals(26 * 60, d.alarmMinutes);
        save(d);
        // 26 hours is 93,600,000 ms before the hearing; the row stores the alert as 1560 minutes.
        assertEquals(next.toDate().getTime() - 26 * 3600000L, alarmOf(uid).triggerAtTime);
        assertEquals(26 * 60, rows().get(0).AlarmeHora);

        // 30 days: more minutes than an int of milliseconds holds
        LocalDateTime later = next.plusMonths(2);
        String far = add(0, later, 60, -1, null, null);
        d = det(far, false);
        alert(d, 30, 0, 0);
        save(d);
        // 30 * 86400000L is worked in long: 2,592,000,000 exceeds Integer.MAX_VALUE
        // (2,147,483,647), so int arithmetic would wrap.
        assertEquals(later.toDate().getTime() - 30 * 86400000L, alarmOf(far).triggerAtTime);
    }

    @Test
    public void age8_linkOpenAndUnlinkProcesso() {
        // Linking goes through the processo list. After its first row is tapped, the detail screen
        // that stayed open shows the number and "Tribunal / Comarca".
        ProcessoTO p = processo("0001234");
        AudienciaDetalheActivity d = det("", false);
        d.associateButton.performClick();
        ProcessoListActivity l = open(ProcessoListActivity.class, started(d));
        row(l.recyclerView, 0).itemView.performClick();
        assertEquals("0001234", text(d.processNumberText));
        assertEquals("TJSP / Campinas", text(d.localText));
        pick(d, 2031, 3, 10);
        save(d);
        String uid = rows().get(0).Uid;
        assertEquals(p.Uid, rows().get(0).UidProcesso);

        d = det(uid, false);
        // Once linked and reopened, the new-note button is shown and starts the processo screen
        // with the processo's uid.
        assertEquals(View.VISIBLE, d.newNoteFab.getVisibility());
        d.newNoteFab.performClick();
        assertEquals(p.Uid, started(d).getStringExtra("id"));
        // Unlinking hides that button and shows the no-processo layout; saving then clears
        // UidProcesso.
        d.dissociateButton.performClick();
        assertEquals(View.GONE, d.newNoteFab.getVisibility());
        assertEquals(View.VISIBLE, d.noProcessLayout.getVisibility());
        save(d);
        assertNull(rows().get(0).UidProcesso);

        // the processo's clients are listed once, however often it is loaded again
        dao().database.execSQL("insert into Cliente(uid, Nome) values ('C1','Ana')");
        dao().database.execSQL("insert into ProcessoCliente(uid, uIDProcesso, uIDCliente) values ('PC1', ?, 'C1')", new Object[]{p.Uid});
        d = det(add(0, next, 60, -1, p.Uid, null), false);
        // loadProcesso runs twice on purpose; NomesCliente must still hold the single linked
        // client's name.
        d.loadProcesso();
        d.loadProcesso();
        assertEquals("Ana", d.audiencia.NomesCliente);
    }

    @Test
    public void age9_age14_saveSchedulesAlarmAndCalendarEvent_reminderOpensHearing() {
        // Calendar saving is switched on with calendar "3" in use, so the save must insert an
        // event with CALENDAR_ID 3.
        CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.SALVAR_NA_AGENDA, true);
        CalendarSettings.putString(CalendarSettings.AvisosPreferences.CALENDARIO_EMUSO, "3");
        AudienciaActivity a = agenda();
        shadowOf(a).clickMenuItem(R.id.mnuNovaAudiencia);
        AudienciaDetalheActivity d = open(AudienciaDetalheActivity.class, started(a));
        pick(d, 2031, 3, 10);
        d.tipoSpinner.setSelection(2);
        idleMainLooper();
        d.localText.setText("Fórum");
        alert(d, 0, 0, 30);
        save(d);
        AudienciaTO row = rows().get(0);
        assertEquals(2, row.Tipo);
        assertEquals("Fórum", row.Local);
        // A newly created hearing queues TipoOperacao 1 in Sincronizacao; age10 shows 3 after a
        // delete.
        assertEquals("1", q("select TipoOperacao from Sincronizacao where uid = ?", row.Uid));
        assertNotEquals(0, row.AlarmID);
        ShadowContentResolver.InsertStatement ins = shadowOf(ctx.getContentResolver()).getInsertStatements().get(0);
        assertEquals(CalendarContract.Events.CONTENT_URI, ins.getUri());
        assertEquals(3L, ins.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID).longValue());
        assertNotEquals(0, row.AlarmGoogleID);

        ScheduledAlarm al = alarmOf(row.Uid);
        // A 30-minute alert sets the trigger at the hearing time minus 30 minutes.
        assertEquals(new LocalDateTime(row.DataAudiencia).minusMinutes(30).toDate().getTime(), al.triggerAtTime);
        // The alarm's saved intent opens the reminder screen. It shows entry 2 of tiposAudiencias,
        // and its open button starts the hearing by uid and finishes the reminder.
        VisualizaNotificacaoAudiencia r = open(VisualizaNotificacaoAudiencia.class, shadowOf(al.operation).getSavedIntent());
        assertEquals(ctx.getResources().getStringArray(R.array.tiposAudiencias)[2], text(r.findViewById(R.id.txtTipo)));
        r.findViewById(R.id.btnAbrirAudiencia).performClick();
        assertEquals(row.Uid, started(r).getStringExtra("id"));
        assertTrue(r.isFinishing());
    }

    @Test
    public void age10_deleteRemovesRowAlarmAndCalendarEventAndCloses() {
        String uid = add(0, next, 60, -1, null, null);
        AudienciaDetalheActivity d = det(uid, false);
        alert(d, 0, 1, 0);
        save(d);
        // Google alarm id 77 is stored directly, so the delete can be checked against the calendar
        // event URI ending in 77.
        dao().setGoogleAlarmId(uid, 77);
        assertEquals(1, alarms().size());
        d = det(uid, false);
        shadowOf(d).clickMenuItem(R.id.mnuApagarAudiencia);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rows().isEmpty());
        // order by rowid desc reads the most recent queued operation for the uid, which must be 3
        // after the delete.
        assertEquals("3", q("select TipoOperacao from Sincronizacao where uid = ? order by rowid desc", uid));
        assertTrue(alarms().isEmpty());
        assertTrue(shadowOf(ctx.getContentResolver()).getDeletedUris().contains(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 77)));
        assertTrue(d.isFinishing());
    }

    @Test
    public void age11_outOfSyncHearingAndAgenda() {
        // Both rows are flagged out of sync. Opening one shows a dialog, and its positive button
        // clears that row's flag.
        String one = add(0, next, 60, -1, null, null);
        String two = add(0, next.plusDays(1), 60, -1, null, null);
        dao().database.execSQL("update Audiencia set IsOutOfSync = 1");
        det(one, false);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", q("select IsOutOfSync from Audiencia where uid = ?", one));

        agenda();
        // The sync event on the agenda prompts for the other row. The negative button also clears
        // the flag, and the latest queued operation gets IsForcedSync 3.
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_AUDIENCIA));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", q("select IsOutOfSync from Audiencia where uid = ?", two));
        assertEquals("3", q("select IsForcedSync from Sincronizacao where uid = ? order by rowid desc", two));
        dao().database.execSQL("update Audiencia set IsOutOfSync = 1 where uid = ?", new Object[]{two});
        // After the row is flagged again, an immediate event shows no new dialog. After advancing
        // the looper 1100 ms, the next event shows exactly one more.
        int shown = ShadowDialog.getShownDialogs().size();
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_AUDIENCIA));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        idleMainLooper(1100);
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_AUDIENCIA));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void age12_age13_processoNotesTabAndHearingRow() {
        // Of the two notes, only the one linked to the processo is listed in tab 2. Its intent
        // carries both the note id and the processo id. In tab 0, the first hearing child view
        // opens that hearing.
        ProcessoTO p = processo("0009");
        String note = add(3, next, 30, -1, p.Uid, "Nota do processo");
        add(3, next, 30, -1, null, "Avulsa");
        String hearing = add(0, next.minusDays(1), 30, -1, p.Uid, null);
        ProcessoTabsActivity t = tabs(p.Uid, 2);
        AnotacaoListFragment f = find(t, AnotacaoListFragment.class);
        assertEquals(1, f.recyclerView.getAdapter().getItemCount());
        row(f.recyclerView, 0).itemView.performClick();
        Intent i = started(t);
        assertEquals(note, i.getStringExtra("id"));
        assertEquals(p.Uid, i.getStringExtra("idProcesso"));

        ProcessoDetailFragment pdf = find(tabs(p.Uid, 0), ProcessoDetailFragment.class);
        pdf.audienciasLayout.getChildAt(0).performClick();
        assertEquals(hearing, started(pdf.getActivity()).getStringExtra("id"));
    }

    @Test
    public void age15_bootSchedulesFutureAlarmsAgain() {
        // Four rows: two future hearings with alerts, one two days in the past, and one with alert
        // -1. Boot schedules only the two future alerted rows. The far alert is 30 * 24 * 60 =
        // 43,200 minutes, or 30 days before its hearing, and AlarmId is stored as non-zero.
        String future = add(0, next, 60, 30, null, null);
        String far = add(0, next.plusMonths(2), 60, 30 * 24 * 60, null, null);
        add(0, new LocalDateTime().minusDays(2), 60, 30, null, null);
        add(0, next.plusDays(1), 60, -1, null, null);
        new DeviceBootReceiver().onReceive(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, alarms().size());
        assertEquals(next.minusMinutes(30).toDate().getTime(), alarmOf(future).triggerAtTime);
        assertEquals(next.plusMonths(2).toDate().getTime() - 30 * 86400000L, alarmOf(far).triggerAtTime);
        assertNotEquals("0", q("select AlarmId from Audiencia where uid = ?", future));
    }

    @Test
    public void age16_screensRefreshAfterSaveDeleteAndSync() {
        // The row is deleted straight from the table, so only the posted EXCLUSAO_AUDIENCIA event
        // can make the deadline screen drop the mark and the list entry.
        String uid = add(3, next, 30, -1, null, null);
        PrazoActivity p = prazo(true);
        dao().database.delete("Audiencia", "uid = ?", new String[]{uid});
        EventBus.getDefault().post(new EvtBusMessage(EventType.EXCLUSAO_AUDIENCIA));
        idleMainLooper();
        assertFalse(Utils.loadMarkData().containsKey(key(next)));
        assertEquals(0, p.recyclerView.getAdapter().getItemCount());
        add(3, next.plusDays(2), 30, -1, null, null);
        // ALTERACAO_AUDIENCIA with a date moves the screen's current day to that date and marks
        // it.
        EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_AUDIENCIA, next.plusDays(2)));
        idleMainLooper();
        assertEquals(next.plusDays(2).getDayOfMonth(), p.currentMonth.day);
        assertTrue(Utils.loadMarkData().containsKey(key(next.plusDays(2))));
        // The deadline screen is unregistered so that the later sync event reaches only the
        // agenda.
        EventBus.getDefault().unregister(p);

        agenda();
        LocalDateTime today = new LocalDateTime();
        add(0, today, 30, -1, null, null);
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_AUDIENCIA));
        idleMainLooper();
        assertTrue(Utils.loadMarkData().containsKey(key(today)));
    }

    @Test
    public void rules_alertBoundsAndLegacyValues() {
        // Alerts under 15 minutes are raised to 15 and read as "15 minutos antes"; zero means no
        // alert (-1). Stored values 2, 12 and 0 load as 10, 180 and -1 minutes.
        AudienciaDetalheActivity d = det("", false);
        alert(d, 0, 0, 5);
        assertEquals(15, d.alarmMinutes);
        assertEquals("15 " + d.getText(R.string.minutos) + " " + d.getText(R.string.antes), text(d.alertText));
        alert(d, 0, 0, 0);
        assertEquals(-1, d.alarmMinutes);
        assertEquals(d.getText(R.string.naoCriarAlerta), text(d.alertText));
        assertEquals(10, det(add(0, next, 60, 2, null, null), false).alarmMinutes);
        assertEquals(180, det(add(0, next, 60, 12, null, null), false).alarmMinutes);
        assertEquals(-1, det(add(0, next, 60, 0, null, null), false).alarmMinutes);
    }

    @Test
    public void rules_durationMinimum() {
        // 0 h 15 min saves as 30 minutes, while after reopening, 0 h 20 min saves as 20.
        AudienciaDetalheActivity d = det(add(0, next, 60, -1, null, null), false);
        d.hourSeekBar.setProgress(0);
        d.minuteSeekBar.setProgress(15);
        save(d);
        assertEquals(30, rows().get(0).DuracaoMinutos);
        d = det(rows().get(0).Uid, false);
        d.minuteSeekBar.setProgress(20);
        save(d);
        assertEquals(20, rows().get(0).DuracaoMinutos);
    }

    @Test
    public void rules_monthBoundaries() {
        // 23:59 on the last day of next month, and one minute later at midnight on the 1st of the
        // month after. Only the first falls in next month's list, its day tap, and the week view's
        // month.
        LocalDateTime last = next.dayOfMonth().withMaximumValue().withTime(23, 59, 0, 0);
        add(3, last, 30, -1, null, "last");
        add(3, last.plusMinutes(1), 30, -1, null, "first of next");
        PrazoActivity p = prazo(true);
        assertEquals(1, p.recyclerView.getAdapter().getItemCount());
        tapDay(p.monthPager, last.getDayOfMonth());
        assertEquals(1, p.recyclerView.getAdapter().getItemCount());
        AudienciaAgendaFragment f = agenda().agendaFragment;
        assertEquals(1, f.weekView.getMonthChangeListener().onMonthChange(last.getYear(), last.getMonthOfYear()).size());
    }

    @Test
    public void rules_alarmTime_pastNoneAndSameTime() {
        // An alert on a hearing that is already past stores AlarmId 0 and schedules nothing.
        String past = add(0, new LocalDateTime().minusDays(1), 60, -1, null, null);
        AudienciaDetalheActivity d = det(past, false);
        alert(d, 0, 1, 0);
        save(d);
        assertEquals("0", q("select AlarmId from Audiencia where uid = ?", past));
        assertTrue(alarms().isEmpty());
        // Two hearings at the same time each get their own alarm. Clearing one's alert removes
        // only that alarm and stores AlarmeHora -1.
        String a = add(0, next, 60, -1, null, null), b = add(0, next, 60, -1, null, null);
        for (String uid : new String[]{a, b}) {
            d = det(uid, false);
            alert(d, 0, 1, 0);
            save(d);
        }
        assertEquals(2, alarms().size());
        d = det(a, false);
        alert(d, 0, 0, 0);
        save(d);
        assertEquals(1, alarms().size());
        assertEquals("-1", q("select AlarmeHora from Audiencia where uid = ?", a));
    }
}
