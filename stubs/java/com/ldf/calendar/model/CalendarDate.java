/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) CalendarDate: a day of the month calendar,
 * month 1-12, printed as "y-M-d" (the key of the mark map).
 */
package com.ldf.calendar.model;

public class CalendarDate {
    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        this.year = today.get(java.util.Calendar.YEAR);
        this.month = today.get(java.util.Calendar.MONTH) + 1;
        this.day = today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The same day moved by the given number of months, the day kept inside the new month. */
    public CalendarDate modifyMonth(int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.MONTH, offset);
        int last = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        return new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, Math.min(day, last));
    }

    public boolean sameMonth(CalendarDate other) {
        return other != null && other.year == year && other.month == month;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) return false;
        CalendarDate other = (CalendarDate) o;
        return other.year == year && other.month == month && other.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
