package app.agenda.ui;

import calendar.adapter.CalendarAdapter;
import calendar.listener.CalendarChangeListener;
import calendar.model.CalendarDay;

import java.util.Calendar;

/**
 * A callback listener fired after a date is selected or the month page is moved.
 *
 */
public class CalendarDateSelectListener implements CalendarChangeListener {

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
    public void onSelectDate(final CalendarDay date) {
        if (this.fragment.weekView != null) {
        	final Calendar calendar = Calendar.getInstance();
        	calendar.set(Calendar.YEAR, date.year);
        	calendar.set(Calendar.MONTH, date.month - 1);
        	calendar.set(Calendar.DAY_OF_MONTH, date.day);
            this.fragment.weekView.goToDate(calendar);
            
            this.fragment.hideCalendarViews();
        }
    }

    @Override
    public void onSelectOtherMonth(final int yearValue) {
    	this.fragment.monthPager.setCurrentItem(this.fragment.monthPager.h0 + yearValue);
        final CalendarAdapter adapter = (CalendarAdapter) this.fragment.monthPager.getAdapter();
        adapter.setViewMode(CalendarAdapter.selectedDate);
    }
}
