package app.agenda.ui;

import com.ldf.calendar.view.MonthPager;

import calendar.model.CalendarDay;
import calendar.view.CalendarEvent;

/**
 * A listener fired when calendar's {MonthPager} scroll has changed.
 *
 */
public class MonthPageChangeListener implements MonthPager.a {

    public final AudienciaAgendaFragment fragment;
    
    public MonthPageChangeListener(final AudienciaAgendaFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public void a(final int position, final float positionOffset, final int positionOffsetPixels) {
        this.fragment.events = this.fragment.calendarAdapter.events;

        if (this.fragment.events.get(position % this.fragment.events.size()) != null) {
            final CalendarDay calendarDay =
                this.fragment.events.get(position % this.fragment.events.size()).getSeedDate();
            this.fragment.updateMonthTitle(calendarDay);
        }
    }

    @Override
    public void b(final int position) {
    	;
	}

	@Override
    public void c(final int position) {
        this.fragment.events = this.fragment.calendarAdapter.events;

        if (this.fragment.events.get(position % this.fragment.events.size()) != null) {
            final CalendarEvent calendarEvent = this.fragment.events.get(position % this.fragment.events.size());
            final CalendarDay calendarDay = calendarEvent.getSeedDate();
            this.fragment.loadEvents();
        }
    }
}
