/*
 * Stand-in for SuperCalendar's (com.ldf.calendar, not served) CalendarViewAdapter: the pager adapter of the
 * month pages. Three Calendar pages are reused; the page at position p shows the month of the seed date
 * moved by (p - seed position) months. The selected day is kept for all pages (loadSelectedDate).
 */
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;

public class CalendarViewAdapter extends PagerAdapter {
    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final CalendarAttr.CalendarType calendarType;
    private OnCalendarTypeChanged onCalendarTypeChangedListener;
    private CalendarDate seedDate = new CalendarDate();
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private ViewPager pager;

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType, CalendarAttr.WeekArrayType weekArrayType,
                               IDayRenderer dayRenderer) {
        this.calendarType = calendarType;
        saveSelectedDate(new CalendarDate());
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, onSelectDateListener, weekArrayType, i == 0 ? dayRenderer : dayRenderer.copy()));
        }
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    /** Selects the date and shows its month on the current page (the neighbours follow). */
    public void notifyDataChanged(CalendarDate date) {
        saveSelectedDate(date);
        seedDate = date;
        seedPosition = pager != null ? pager.getCurrentItem() : MonthPager.CURRENT_DAY_INDEX;
        refreshPages();
    }

    public void refreshPages() {
        for (Calendar page : pagers) {
            page.showDate(page.position >= 0 ? monthOf(page.position) : page.getSeedDate());
        }
    }

    private CalendarDate monthOf(int position) {
        if (position == seedPosition) return seedDate;
        CalendarDate date = seedDate.modifyMonth(position - seedPosition);
        return new CalendarDate(date.year, date.month, 1);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (container instanceof ViewPager) pager = (ViewPager) container;
        Calendar page = pagers.get(position % pagers.size());
        if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
        page.position = position;
        page.showDate(monthOf(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar page = (Calendar) object;
        if (page.position == position) {
            container.removeView(page);
            page.position = -1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
