/*
 * Handles taps on WeekView events by opening the matching record through
 * AccountUtils.openAnotacao. The event is cast to AgendaEvent to reach the uid that
 * AudienciaEventLoader stored, so every event shown must be an AgendaEvent. The tapped rectangle
 * is not used.
 */
package app.agenda.ui;

import android.graphics.RectF;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import app.account.AccountUtils;
import app.installment.ui.AgendaEvent;

/**
 * Week view listener bound to the agenda fragment.
 *
 */
public final class WeekViewEventListener implements WeekView.EventClickListener {

    public final AudienciaAgendaFragment fragment;
    
    public WeekViewEventListener(final AudienciaAgendaFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onEventClick(final WeekViewEvent event, final RectF eventRect) {
        AccountUtils.openAnotacao(this.fragment.getActivity(), null, ((AgendaEvent) event).uid, false);
    }
}
