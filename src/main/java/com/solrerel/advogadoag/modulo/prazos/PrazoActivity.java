/*
 * Shows a month calendar of hearing records (AudienciaTO) with a list of those records underneath,
 * and opens a detail screen when a list entry or the new-item menu is chosen. selectDate is the
 * central path: it stores the chosen date in currentMonth, rebuilds the day marks from a DAO query
 * for that month, refreshes the calendar adapter, reloads the list and updates the month title.
 * The DAOs are opened and closed around each query. EventBus messages about hearing changes
 * trigger a reselect, refresh or seed-date update on the UI thread. The first selection waits
 * until the window gains focus.
 */
package com.solrerel.advogadoag.modulo.prazos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

import app.ui.BaseActivity;
import app.client.adapter.AudienciaAdapter;
import app.callback.Callback;
import app.database.DatabaseManager;
import app.crypto.Pair;
import app.types.EventType;
import h.n.a.g2.prazo.CalendarDayView;
import h.n.a.g2.prazo.FadePageTransformer;
import h.n.a.g2.prazo.PrazoBackClickListener;
import h.n.a.g2.prazo.PrazoCalendarListener;
import h.n.a.g2.prazo.PrazoCalendarTypeListener;
import h.n.a.g2.prazo.PrazoNextMonthListener;
import h.n.a.g2.prazo.PrazoPageChangeListener;
import h.n.a.g2.prazo.PrazoPrevMonthListener;
import h.n.a.g2.prazo.PrazoRefreshClickListener;
import h.n.a.g2.prazo.PrazoRefreshRunnable;
import h.n.a.g2.prazo.PrazoSelectDateRunnable;
import h.n.a.g2.prazo.SetSeedDateRunnable;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDateTime;

/**
 * Covers the unchecked cast of the callback result to Pair in onResult.
 */
@SuppressWarnings("unchecked")
public class PrazoActivity extends BaseActivity implements Callback {

    public static final int defaultValue = 0;

    // Calendário
    public MonthPager monthPager;
    public TextView monthYearText;
    public TextView nextMonthButton;
    public TextView lastMonthButton;
    public CalendarViewAdapter calendarAdapter;

    /**
     * Shared database singleton; every query here is wrapped in initDaos and closeDaos.
     */
    public DatabaseManager repository;

    public RecyclerView recyclerView;
    public ArrayList<com.ldf.calendar.view.Calendar> events = new ArrayList<>();
    public Context context;
    /**
     * Guards the one-time initial selection in onWindowFocusChanged, so later focus changes keep
     * the user's date.
     */
    public boolean initialDateLoaded = false;

    /**
     * Last date passed to selectDate or loadListForDate; refreshEventDays reads its year and
     * month, so it must be set before that call.
     */
    public CalendarDate currentMonth;
    public Toolbar toolbar;
    public OnSelectDateListener calendarListener;
    public CalendarDayView dayViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Calendar calendar;
        int year;
        int month;
        int day;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.testes);

        context = this;

        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        ((MonthPager)monthPager).setViewHeight((int) (context.getResources().getDisplayMetrics().density * 270.0F + 0.5F));

        monthYearText = (TextView) findViewById(R.id.txtCurrentMonthYear);
        nextMonthButton = (TextView) findViewById(R.id.next_month);
        lastMonthButton = (TextView) findViewById(R.id.last_month);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PrazoBackClickListener(this));

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.prazos);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        TextView sunday = (TextView) findViewById(R.id.sunday);
        TextView monday = (TextView) findViewById(R.id.monday);
        TextView tuesday = (TextView) findViewById(R.id.tuesday);
        TextView wednesday = (TextView) findViewById(R.id.wednesday);
        TextView thursday = (TextView) findViewById(R.id.thursday);
        TextView friday = (TextView) findViewById(R.id.friday);
        TextView saturday = (TextView) findViewById(R.id.saturday);

        DateFormatSymbols symbols = new DateFormatSymbols(getResources().getConfiguration().locale);
        // getShortWeekdays is indexed by the Calendar day constants, which start at 1 with index 0
        // unused, so each constant can index it directly.
        String[] dayOfWeekAbbr = symbols.getShortWeekdays();

        sunday.setText(dayOfWeekAbbr[Calendar.SUNDAY]);
        monday.setText(dayOfWeekAbbr[Calendar.MONDAY]);
        tuesday.setText(dayOfWeekAbbr[Calendar.TUESDAY]);
        wednesday.setText(dayOfWeekAbbr[Calendar.WEDNESDAY]);
        thursday.setText(dayOfWeekAbbr[Calendar.THURSDAY]);
        friday.setText(dayOfWeekAbbr[Calendar.FRIDAY]);
        saturday.setText(dayOfWeekAbbr[Calendar.SATURDAY]);

        recyclerView = (RecyclerView) findViewById(R.id.list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        repository = DatabaseManager.getInstance(this);

        calendarListener = new PrazoCalendarListener(this);

        dayViewAdapter = new CalendarDayView(context, R.layout.cal_custom_day);
        // The month layout and Sunday-first weeks match the header labels filled in above, which
        // also start at Sunday.
        calendarAdapter = new CalendarViewAdapter(context, calendarListener, CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Sunday, dayViewAdapter);

        calendarAdapter.setOnCalendarTypeChangedListener(new PrazoCalendarTypeListener(this));

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        monthPager.setAdapter(calendarAdapter);

        // Starts the pager on the library's current-day page, so the first visible month is the
        // current one.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false,
                FadePageTransformer.INSTANCE);
        // MonthPager accepts only its own page change listener
        monthPager.addOnPageChangeListener(new PrazoPageChangeListener(this));

        monthYearText.setOnClickListener(new PrazoRefreshClickListener(this));
        nextMonthButton.setOnClickListener(new PrazoNextMonthListener(this));
        lastMonthButton.setOnClickListener(new PrazoPrevMonthListener(this));

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.acb_prazolist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        // Unregistering only when registered pairs with the guarded register call in onStart.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void  onEvent(EvtBusMessage event){

            if (event.code==EventType.EXCLUSAO_AUDIENCIA ) {
                runOnUiThread(new PrazoSelectDateRunnable(this));
            }

            if (event.code==EventType.SYNC_ALTERACAO_AUDIENCIA) {
                runOnUiThread(new PrazoRefreshRunnable(this));
            }

            if (event.code==EventType.ALTERACAO_AUDIENCIA) {
                runOnUiThread(new SetSeedDateRunnable(this, event));
            }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_today) {
            // Jumps back to a fresh CalendarDate with previous set to true, the same call used for
            // the initial load.
            selectDate(new CalendarDate(),true);
        }else if (id == R.id.mnuNovoPrazo) {
            Bundle bundle = new Bundle();
            // Blank id and idProcesso are passed to the detail screen, unlike onResult, which
            // passes the ids of the chosen entry.
            bundle.putString("id", "");
            bundle.putString("idProcesso", "");
            bundle.putBoolean("isAnotacao", true);
            Intent intent = new Intent(getApplicationContext(), AudienciaDetalheActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    public void onStart() {
        super.onStart();

        EventBus bus = EventBus.getDefault();
        // onStart runs every time the screen returns to the foreground, and greenrobot EventBus
        // throws if a subscriber is registered twice, hence the check.
        if (!bus.isRegistered(this))
            EventBus.getDefault().register(this);

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Deferred until the window first has focus; the flag keeps it from running again.
        if (hasFocus && !initialDateLoaded) {
            selectDate(new CalendarDate(),true);
            initialDateLoaded = true;
        }
    }

    public final void updateMonthTitle(CalendarDate dateTime) {
        String monthYearString = monthYearText.getText().toString();
        String strmonthYearString = monthYearString;

        DateFormatSymbols symbols = new DateFormatSymbols(getResources().getConfiguration().locale);
        String[] shortMonthArray = symbols.getShortMonths();
        // CalendarDate months are used as 1-based here while getShortMonths is 0-based, so month 3
        // reads index 2, followed by " / " and the year.
        String _monthYearString = shortMonthArray[dateTime.month - 1] + " / " + dateTime.year;

        // The text is only set when it differs, which avoids resetting it for a date in the month
        // already shown.
        if (!strmonthYearString.equals(_monthYearString))
            monthYearText.setText(_monthYearString);
    }

    public final void selectDate(CalendarDate date, boolean previous) {
        // currentMonth must be assigned first because refreshEventDays reads it, and the list
        // loaded afterwards replaces the adapter that refreshEventDays sets.
        currentMonth = date;

        refreshEventDays();

        calendarAdapter.notifyDataChanged(currentMonth);
        loadListForDate(currentMonth, previous);

        updateMonthTitle(currentMonth);
    }

    public void loadListForDate(CalendarDate dateTime, boolean previous) {
        List<AudienciaTO> list;
        AudienciaAdapter adapter;

        repository.initDaos();
        if (previous) {
            // With previous set, the day is passed negated, so day 15 becomes -15; otherwise 0 is
            // passed. The shown code only decides which value is passed to findByPeriod.
            list = repository.audienciaDao.findByPeriod(dateTime.year, dateTime.month, dateTime.day * -1);
        } else {
        	list = repository.audienciaDao.findByPeriod(dateTime.year, dateTime.month, 0);
        }

        // Closed right after the query, matching initDaos, so no DAO stays open between calls.
        repository.closeDaos();
        adapter = new AudienciaAdapter(this, list);
        // Taps on list entries come back through this activity's onResult.
        adapter.listener = this;
        // Detaches the old adapter before attaching the new one.
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(adapter);
        currentMonth = dateTime;
    }

    public void refreshEventDays() {
        repository.initDaos();
        // Always queries the whole month of currentMonth, passing 0 as the day.
        List<AudienciaTO> events = repository.audienciaDao.findByPeriod(currentMonth.year, currentMonth.month, 0);
        repository.closeDaos();

        AudienciaAdapter adapter = new AudienciaAdapter(this, events);
        // selectDate overwrites this adapter right away through loadListForDate.
        recyclerView.setAdapter(adapter);

        HashMap<String, String> eventDays = new HashMap<>();
        for (AudienciaTO audiencia : events) {
            LocalDateTime dateTime = new LocalDateTime(audiencia.DataAudiencia);
            // The key pads the year to four digits but leaves month and day unpadded, so year 987,
            // month 3, day 5 gives "0987-3-5". Several records on one day share a key, so each day
            // is stored once.
            eventDays.put(String.format("%04d-%d-%d",dateTime.getYear(),dateTime.getMonthOfYear(),dateTime.getDayOfMonth()), "1");
        }

        // Replaces the library's mark data with this month's keys; every value is the same "1".
        Utils.setMarkData(eventDays);
    }


    @Override
    public void onResult(Object results) {
        Pair<String, String> response;

        // The cast happens before the null check; casting null is legal in Java, so an empty
        // result simply returns.
        response = (Pair<String, String>) results;
        if (results == null)
            return;

        String idProcesso = response.first;
        String id = response.second;

        Bundle bundle = new Bundle();
        // In the Pair, second is the record id and first is the process id.
        bundle.putString("id", response.second);
        bundle.putString("idProcesso", response.first);
        bundle.putBoolean("isAnotacao", true);
        Intent intent = new Intent(getApplicationContext(), AudienciaDetalheActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }


}
