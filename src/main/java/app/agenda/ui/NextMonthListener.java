/*
 * Click handler that shows the next month by setting the agenda fragment's month pager to its
 * current position plus one. It reads the fragment's monthPager at click time, so that field must
 * already be assigned.
 */
package app.agenda.ui;

import android.view.View;

import com.ldf.calendar.view.MonthPager;

public final class NextMonthListener implements View.OnClickListener {
    public final AudienciaAgendaFragment fragment;

    public NextMonthListener(AudienciaAgendaFragment audienciaAgendaFragment) {
        this.fragment = audienciaAgendaFragment;
    }

    @Override
    public final void onClick(View view) {
        MonthPager monthPager = this.fragment.monthPager;
        monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
    }
}
