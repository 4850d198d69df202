/*
 * Click handler that toggles the agenda fragment's calendar area, checking only the month pager's
 * visibility. When the pager is GONE, the pager and both pager containers are made visible. In any
 * other state, including INVISIBLE, hideCalendarViews is called.
 */
package app.agenda.ui;

import android.view.View;

public final class ToggleVisibilityListener implements View.OnClickListener {
    public final AudienciaAgendaFragment fragment;

    public ToggleVisibilityListener(AudienciaAgendaFragment audienciaAgendaFragment) {
        this.fragment = audienciaAgendaFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.monthPager.getVisibility() == View.GONE) {
            this.fragment.containerPagerFirst.setVisibility(View.VISIBLE);
            this.fragment.containerPagerSecond.setVisibility(View.VISIBLE);
            this.fragment.monthPager.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.hideCalendarViews();
    }
}
