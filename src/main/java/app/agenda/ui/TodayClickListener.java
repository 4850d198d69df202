/*
 * Click listener that passes the fragment's stored selectedDay back to its selectDay method,
 * selecting that day again.
 */
package app.agenda.ui;

import android.view.View;

/**
 * Selects again the day stored in the fragment.
 *
 */
public final class TodayClickListener implements View.OnClickListener {

    public final AudienciaAgendaFragment fragment;
    
    public TodayClickListener(final AudienciaAgendaFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.selectDay(this.fragment.selectedDay);
    }
}
