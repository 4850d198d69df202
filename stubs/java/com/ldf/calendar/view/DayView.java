/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) DayView: a day cell made from an app layout.
 * refreshContent() lays the cell out at its size; drawDay() draws it at its place in the grid.
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected int layoutResource;
    private int cellWidth;
    private int cellHeight;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setCellSize(int width, int height) {
        cellWidth = width;
        cellHeight = height;
    }

    @Override
    public void refreshContent() {
        measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        layout(0, 0, cellWidth, cellHeight);
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        refreshContent();
        int saved = canvas.save();
        canvas.translate(day.posCol * cellWidth, day.posRow * cellHeight);
        draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public abstract IDayRenderer copy();
}
