/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) State of a day cell.
 */
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
