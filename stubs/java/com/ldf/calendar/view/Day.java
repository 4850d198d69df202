/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) Day: one cell of the month grid.
 */
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

public class Day {
    public State state;
    public CalendarDate date;
    public int posRow;
    public int posCol;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}
