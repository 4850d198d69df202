/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) CalendarAttr: month/week mode and the first
 * day of the week.
 */
package com.ldf.calendar.component;

public class CalendarAttr {
    public enum CalendarType { WEEK, MONTH }

    public enum WeekArrayType { Sunday, Monday }
}
