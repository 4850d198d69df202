/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) Calendar: one month page, a 6x7 grid of days
 * (previous month's tail, the month, next month's head) drawn with the page's day renderer. A tap on a
 * day selects it and tells the OnSelectDateListener (other-month days also report the month offset).
 */
package com.ldf.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

@SuppressLint("ViewConstructor")
public class Calendar extends View {
    public static final int ROWS = 6;
    public static final int COLUMNS = 7;

    public int position = -1;
    private final IDayRenderer renderer;
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final Day[][] days = new Day[ROWS][COLUMNS];
    private CalendarDate seedDate = new CalendarDate();
    private float downX;
    private float downY;
    private final int touchSlop;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener,
                    CalendarAttr.WeekArrayType weekArrayType, IDayRenderer renderer) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        this.weekArrayType = weekArrayType;
        this.renderer = renderer;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        showDate(seedDate);
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** Fills the grid with the month of the given date (the seed of this page). */
    public void showDate(CalendarDate seed) {
        seedDate = seed;
        CalendarDate selected = CalendarViewAdapter.loadSelectedDate();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seed.year, seed.month - 1, 1);
        int firstDay = weekArrayType == CalendarAttr.WeekArrayType.Monday ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        int lead = (c.get(java.util.Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                        c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
                State state;
                if (date.sameMonth(seed)) {
                    state = date.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
                } else if (date.year * 12 + date.month < seed.year * 12 + seed.month) {
                    state = State.PAST_MONTH;
                } else {
                    state = State.NEXT_MONTH;
                }
                days[row][col] = new Day(state, date, row, col);
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        renderer.setCellSize(getWidth() / COLUMNS, getHeight() / ROWS);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                renderer.drawDay(canvas, days[row][col]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && getWidth() > 0 && getHeight() > 0) {
                    int col = Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth()));
                    int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
                    onClickDay(days[row][col]);
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onClickDay(Day day) {
        CalendarViewAdapter.saveSelectedDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        } else {
            refreshPager();
        }
        onSelectDateListener.onSelectDate(day.getDate());
    }

    /** Re-reads the selection on every page of the pager that holds this page. */
    private void refreshPager() {
        if (getParent() instanceof MonthPager && ((MonthPager) getParent()).getAdapter() instanceof CalendarViewAdapter) {
            ((CalendarViewAdapter) ((MonthPager) getParent()).getAdapter()).refreshPages();
        } else {
            showDate(seedDate);
        }
    }
}
