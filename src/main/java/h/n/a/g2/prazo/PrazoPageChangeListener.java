/*
 * Keeps PrazoActivity in step with the month pager. On each scroll it refreshes the activity's
 * list of calendar pages and updates the month title from the page's seed date. When a page is
 * selected, it records that seed date as currentMonth, refreshes the event days and loads the list
 * for that date.
 */
package h.n.a.g2.prazo;

import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

import java.util.ArrayList;

public class PrazoPageChangeListener implements MonthPager.OnPageChangeListener {
    public final PrazoActivity activity;

    public PrazoPageChangeListener(PrazoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.events = activity.calendarAdapter.getPagers();
        ArrayList<com.ldf.calendar.view.Calendar> data = activity.events;
        // The pager position is folded onto the calendar list by modulo, so position 7 with 3
        // calendars picks index 1; the list must not be empty.
        com.ldf.calendar.view.Calendar view = data.get(position % data.size());
        if (view != null) {
            CalendarDate seedDate = view.getSeedDate();
            activity.currentMonth = seedDate;
            activity.refreshEventDays();
            activity.loadListForDate(seedDate, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.events = activity.calendarAdapter.getPagers();
        ArrayList<com.ldf.calendar.view.Calendar> data = activity.events;
        com.ldf.calendar.view.Calendar view = data.get(position % data.size());
        if (view != null) {
            activity.updateMonthTitle(view.getSeedDate());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
