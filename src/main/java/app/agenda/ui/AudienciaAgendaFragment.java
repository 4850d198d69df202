/*
 * Builds a hearings agenda screen with a paged month calendar above a WeekView. onCreateView wires
 * the pager, the adapter and the listener objects, each of which gets this fragment, then titles
 * the month and calls loadEvents. loadEvents reads the hearings of the month on the current pager
 * page from the database and hands their days to the calendar library as mark data. It then
 * redraws every calendar page and makes the week view ask for its events again. selectDay moves
 * both views to a chosen date, and EventBus messages about changed hearings trigger a reload while
 * the fragment is started.
 */
package app.agenda.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alamkanak.weekview.WeekView;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;

import app.database.DatabaseManager;
import app.types.EventType;
import h.n.a.g2.prazo.CalendarDayView;
import h.n.a.g2.prazo.FadePageTransformer;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDateTime;

/**
 * Hearings agenda: a month calendar with the days that have events marked, over a week view of the events.
 *
 */
public class AudienciaAgendaFragment extends Fragment {

    public static int DEFAULT_STATE = 0;

    public View rootView;
    public WeekView weekView;
    public MonthPager monthPager;
    public CalendarViewAdapter calendarAdapter;
    /**
     * Replaced in onCreateView by the adapter's pages. loadEvents indexes it by pager position
     * modulo its size, so it must hold at least one page before loadEvents runs.
     */
    public ArrayList<Calendar> events = new ArrayList<>();
    /**
     * Default-constructed in onCreateView and used there only to title the month the first time.
     */
    public CalendarDate selectedDay;
    public View containerPagerFirst;
    public View containerPagerSecond;
    public TextView monthYearText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audiencia_agenda, container, false);

        weekView = (WeekView) rootView.findViewById(R.id.weekView);
        monthPager = (MonthPager) rootView.findViewById(R.id.calendar_view);
        // Converts 270 dp to pixels, rounded to the nearest pixel: density 2.0 gives 540.5, cut to
        // 540, and density 1.5 gives 405.5, cut to 405.
        monthPager.setViewHeight((int) (getResources().getDisplayMetrics().density * 270.0F + 0.5F));
        containerPagerFirst = rootView.findViewById(R.id.containerPagerFirst);
        containerPagerSecond = rootView.findViewById(R.id.containerPagerSecond);
        monthYearText = (TextView) rootView.findViewById(R.id.txtCurrentMonthYear);

        // getShortWeekdays is indexed by the java.util.Calendar day constants 1 to 7, with an
        // empty entry at index 0, so each header is filled by its constant rather than by a
        // position.
        String[] dayOfWeekAbbr = new DateFormatSymbols(getResources().getConfiguration().locale).getShortWeekdays();
        ((TextView) rootView.findViewById(R.id.sunday)).setText(dayOfWeekAbbr[java.util.Calendar.SUNDAY]);
        ((TextView) rootView.findViewById(R.id.monday)).setText(dayOfWeekAbbr[java.util.Calendar.MONDAY]);
        ((TextView) rootView.findViewById(R.id.tuesday)).setText(dayOfWeekAbbr[java.util.Calendar.TUESDAY]);
        ((TextView) rootView.findViewById(R.id.wednesday)).setText(dayOfWeekAbbr[java.util.Calendar.WEDNESDAY]);
        ((TextView) rootView.findViewById(R.id.thursday)).setText(dayOfWeekAbbr[java.util.Calendar.THURSDAY]);
        ((TextView) rootView.findViewById(R.id.friday)).setText(dayOfWeekAbbr[java.util.Calendar.FRIDAY]);
        ((TextView) rootView.findViewById(R.id.saturday)).setText(dayOfWeekAbbr[java.util.Calendar.SATURDAY]);

        selectedDay = new CalendarDate();
        // Weeks start on Sunday, matching the order of the header texts above. Each day cell is
        // drawn with the cal_custom_day layout, and taps on dates go to a listener holding this
        // fragment.
        calendarAdapter = new CalendarViewAdapter(getActivity(), new CalendarDateSelectListener(this),
                CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Sunday,
                new CalendarDayView(getActivity(), R.layout.cal_custom_day));
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, FadePageTransformer.INSTANCE);
        monthPager.addOnPageChangeListener(new MonthPageChangeListener(this));
        // Must be read after the adapter exists and before loadEvents at the end of this method,
        // which indexes into it.
        events = calendarAdapter.getPagers();

        // The week view gets its events from this loader; notifyDatasetChanged in loadEvents makes
        // the week view call it again.
        weekView.setMonthChangeListener(new AudienciaEventLoader(this));
        weekView.setOnEventClickListener(new WeekViewEventListener(this));
        // Long presses on an event do nothing.
        weekView.setEventLongPressListener(NoOpWeekViewListener.INSTANCE);

        rootView.findViewById(R.id.next_month).setOnClickListener(new NextMonthListener(this));
        rootView.findViewById(R.id.last_month).setOnClickListener(new PreviousMonthClickListener(this));
        rootView.findViewById(R.id.today).setOnClickListener(new TodayClickListener(this));
        monthYearText.setOnClickListener(new ToggleVisibilityListener(this));

        // Title and day marks are set before the view is returned, so the first frame already
        // shows them.
        updateMonthTitle(selectedDay);
        loadEvents();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * MAIN delivery runs the handler on the UI thread, which loadEvents needs because it touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvtBusMessage event) {
        // Only these three hearing change codes reload; every other message is ignored.
        if (event.code == EventType.ALTERACAO_AUDIENCIA || event.code == EventType.EXCLUSAO_AUDIENCIA
                || event.code == EventType.SYNC_ALTERACAO_AUDIENCIA) {
            loadEvents();
        }
    }

    public void updateMonthTitle(CalendarDate date) {
        // getShortMonths is zero-based while CalendarDate.month is one-based. For example, month 3
        // reads index 2 and gives "<short name> / <year>".
        String[] shortMonthArray = new DateFormatSymbols(getResources().getConfiguration().locale).getShortMonths();
        String monthYear = shortMonthArray[date.month - 1] + " / " + date.year;
        // The text is only set when it changed, so repeated calls for the same month leave the
        // view alone.
        if (!monthYear.equals(monthYearText.getText().toString())) {
            monthYearText.setText(monthYear);
        }
    }

    /** Marks the days of the shown month that have events and makes the week view load them again. */
    public void loadEvents() {
        // Without an attached activity there is no context for the database, so nothing is loaded.
        if (getActivity() == null) {
            return;
        }
        // The page shown is picked by pager position modulo the page count; with 3 pages, position
        // 1000 picks page 1. Its seed date gives the year and month to query.
        CalendarDate month = events.get(monthPager.getCurrentPosition() % events.size()).getSeedDate();

        DatabaseManager database = DatabaseManager.getInstance(getActivity());
        database.initDaos();
        HashMap<String, String> eventDays = new HashMap<>();
        for (AudienciaTO audiencia : database.audienciaDao.findByMonth(month.year, month.month, true)) {
            LocalDateTime dateTime = new LocalDateTime(audiencia.DataAudiencia);
            // Keys are CalendarDate strings with a constant value, so several hearings on one day
            // give a single mark.
            eventDays.put(new CalendarDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth()).toString(), "0");
        }
        Utils.setMarkData(eventDays);

        // Each page is invalidated so it redraws with the new marks.
        for (Calendar page : events) {
            page.invalidate();
        }
        weekView.notifyDatasetChanged();
    }

    /**
     * Hides the month pager and both containers around it, leaving the week view on screen.
     */
    public void hideCalendarViews() {
        containerPagerFirst.setVisibility(View.GONE);
        containerPagerSecond.setVisibility(View.GONE);
        monthPager.setVisibility(View.GONE);
    }

    /**
     * Moves the month calendar and the week view to the chosen date and reloads the marks for the
     * page the adapter now shows.
     */
    public void selectDay(CalendarDate date) {
        calendarAdapter.notifyDataChanged(date);
        updateMonthTitle(date);

        // Starts from the current instant, so only year, month and day are replaced and the time
        // of day stays as it was.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, date.year);
        // java.util.Calendar months are zero-based, so CalendarDate month 3 becomes 2.
        calendar.set(java.util.Calendar.MONTH, date.month - 1);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, date.day);
        weekView.goToDate(calendar);
        loadEvents();
    }
}
