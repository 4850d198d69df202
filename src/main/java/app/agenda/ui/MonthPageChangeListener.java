/*
 * Keeps the agenda fragment in step with swipes of the month calendar. While a page scrolls, it
 * refreshes the fragment's pager list and retitles the header from the visible page's seed date.
 * Once a page is selected, it asks the fragment to reload its events.
 */
package app.agenda.ui;

import com.ldf.calendar.view.MonthPager;

import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;

/**
 * A listener fired when calendar's {MonthPager} scroll has changed.
 *
 */
public class MonthPageChangeListener implements MonthPager.OnPageChangeListener {

    public final AudienciaAgendaFragment fragment;
    
    public MonthPageChangeListener(final AudienciaAgendaFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        this.fragment.events = this.fragment.calendarAdapter.getPagers();

        // Pages are reused in a ring, so the position is reduced modulo the pager count; with 3
        // pagers, position 1000 maps to index 1. The list returned by getPagers must not be empty.
        if (this.fragment.events.get(position % this.fragment.events.size()) != null) {
            final CalendarDate calendarDay =
                this.fragment.events.get(position % this.fragment.events.size()).getSeedDate();
            this.fragment.updateMonthTitle(calendarDay);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
    	;
	}

	@Override
    public void onPageSelected(final int position) {
        this.fragment.events = this.fragment.calendarAdapter.getPagers();

        if (this.fragment.events.get(position % this.fragment.events.size()) != null) {
            final Calendar calendarEvent = this.fragment.events.get(position % this.fragment.events.size());
            final CalendarDate calendarDay = calendarEvent.getSeedDate();
            this.fragment.loadEvents();
        }
    }
}
