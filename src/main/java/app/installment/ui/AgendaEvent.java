package app.installment.ui;

import com.alamkanak.weekview.WeekViewEvent;

import java.util.Calendar;

/**
 * An audiência shown in the week view: its colour and the uid that opens it.
 *
 */
public class AgendaEvent extends WeekViewEvent {
    public int color;
    public String uid;

    public AgendaEvent(long id, String name, Calendar startTime, Calendar endTime) {
        super(id, name, startTime, endTime);
    }

    @Override
    public int getColor() {
        return color;
    }
}
