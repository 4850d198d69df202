/*
 * Click listener that moves the fragment's month pager one page back from its current position, to
 * the previous month.
 */
package app.agenda.ui;

import android.view.View;

public final class PreviousMonthClickListener implements View.OnClickListener {
    
    public final AudienciaAgendaFragment fragment;
    
    public PreviousMonthClickListener(final AudienciaAgendaFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.monthPager.setCurrentItem(this.fragment.monthPager.getCurrentPosition() - 1);
    }
}
