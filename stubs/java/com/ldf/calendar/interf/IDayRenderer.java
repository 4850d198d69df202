/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) IDayRenderer: draws one day cell of the
 * month grid; every month page gets its own copy.
 */
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    void refreshContent();

    void setCellSize(int width, int height);

    void drawDay(Canvas canvas, Day day);

    IDayRenderer copy();
}
