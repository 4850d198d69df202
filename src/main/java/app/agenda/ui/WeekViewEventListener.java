package app.agenda.ui;

import com.alamkanak.weekview.WeekView;

/**
 * Week view listener bound to the agenda fragment.
 *
 */
public final class WeekViewEventListener implements WeekView.g_2 {

    public final AudienciaAgendaFragment fragment;
    
    public WeekViewEventListener(final AudienciaAgendaFragment fragment) {
        super();

        this.fragment = fragment;
    }
}
