/*
 * When run, it refreshes the activity's event days first and then loads the list for currentMonth
 * with the flag true, in that order.
 */
package h.n.a.g2.prazo;

import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public final class PrazoSelectDateRunnable implements Runnable {
    public final PrazoActivity activity;

    @Override
    public final void run() {
        PrazoActivity prazoActivity = this.activity;
        prazoActivity.refreshEventDays();
        prazoActivity.loadListForDate(prazoActivity.currentMonth, true);
    }

    public PrazoSelectDateRunnable(PrazoActivity activity) {
        this.activity = activity;
    }
}
