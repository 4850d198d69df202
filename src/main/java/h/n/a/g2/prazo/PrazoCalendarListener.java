/*
 * Reacts to calendar selection in PrazoActivity. Picking a date loads that date's list. Tapping a
 * day from another month pages the month pager by the given offset and refreshes the adapter with
 * its stored selected date.
 */
package h.n.a.g2.prazo;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public class PrazoCalendarListener implements OnSelectDateListener {
    public final PrazoActivity activity;

    public PrazoCalendarListener(PrazoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectDate(CalendarDate calendarDay) {
        activity.loadListForDate(calendarDay, true);
    }

    @Override
    public void onSelectOtherMonth(int newPosition) {
        MonthPager monthPager = activity.monthPager;
        // newPosition is added as an offset, so -1 from position 10 moves the pager to 9.
        monthPager.setCurrentItem(monthPager.getCurrentPosition() + newPosition);
        CalendarViewAdapter adapter = (CalendarViewAdapter) monthPager.getAdapter();
        // Re-applies the adapter's stored selected date after the page change.
        adapter.notifyDataChanged(CalendarViewAdapter.loadSelectedDate());

    }
}
