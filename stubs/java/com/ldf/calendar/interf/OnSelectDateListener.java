/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) OnSelectDateListener: a tapped day, and the
 * month offset when the tapped day belongs to the previous (-1) or next (+1) month.
 */
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
