/*
 * Moves the calendar to a date carried by an event-bus message. The message's objComp must be a
 * Joda LocalDateTime, whose year, month and day become a new CalendarDate.
 */
package h.n.a.g2.prazo;

import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

import com.ldf.calendar.model.CalendarDate;

import org.joda.time.LocalDateTime;

public final class SetSeedDateRunnable implements Runnable {
    public final PrazoActivity activity;
    public final EvtBusMessage event;

    @Override
    public final void run() {
        PrazoActivity prazoActivity = this.activity;
        EvtBusMessage message = this.event;
        LocalDateTime date = (LocalDateTime) message.objComp;
        // currentMonth is assigned before selectDate runs, so later refreshes reuse this date; if
        // objComp is not a LocalDateTime, the cast throws ClassCastException.
        prazoActivity.selectDate(prazoActivity.currentMonth = new CalendarDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()), true);
    }

    public SetSeedDateRunnable(PrazoActivity activity, EvtBusMessage event) {
        this.activity = activity;
        this.event = event;
    }
}
