package app.agenda.ui;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.Calendar;

/**
 * A callback listener fired after a date is selected or the month page is moved.
 *
 */
public class CalendarDateSelectListener implements OnSelectDateListener {

    public final AudienciaAgendaFragment fragment;
    
    /**
     * Instantiate instances of this inner class holding a reference to the main UI
     * class.
     *
     * @param fragment
     */
    public CalendarDateSelectListener(final AudienciaAgendaFragment fragment) {
        super();

        this.fragment = fragment;
    }
    
    @Override
    public void onSelectDate(final CalendarDate date) {
        // Nothing happens until the week view exists.
        if (this.fragment.weekView != null) {
        	final Calendar calendar = Calendar.getInstance();
        	calendar.set(Calendar.YEAR, date.year);
        	// date.month is one-based, while Calendar.MONTH is zero-based, so 5 becomes 4. The
        	// time of day stays at the current time.
        	calendar.set(Calendar.MONTH, date.month - 1);
        	calendar.set(Calendar.DAY_OF_MONTH, date.day);
            this.fragment.weekView.goToDate(calendar);
            
            this.fragment.hideCalendarViews();
        }
    }

    @Override
    public void onSelectOtherMonth(final int yearValue) {
    	// yearValue is added to the current pager position as a relative page count.
    	this.fragment.monthPager.setCurrentItem(this.fragment.monthPager.getCurrentPosition() + yearValue);
        final CalendarViewAdapter adapter = (CalendarViewAdapter) this.fragment.monthPager.getAdapter();
        // Redraws the pages with the stored selected date, so the selection survives the page
        // change.
        adapter.notifyDataChanged(CalendarViewAdapter.loadSelectedDate());
    }
}
