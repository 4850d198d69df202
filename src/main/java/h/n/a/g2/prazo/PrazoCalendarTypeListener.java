/*
 * When the calendar switches type, the activity's list scrolls back to its first item, so it
 * starts from the top under the new view.
 */
package h.n.a.g2.prazo;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public final class PrazoCalendarTypeListener implements CalendarViewAdapter.OnCalendarTypeChanged {
    public final PrazoActivity activity;

    public PrazoCalendarTypeListener(PrazoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
        activity.recyclerView.scrollToPosition(0);
    }
}
