/*
 * Runnable form of the refresh click: when run, it reselects currentMonth with the flag true, so
 * the step can be posted to run later.
 */
package h.n.a.g2.prazo;

import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public final class PrazoRefreshRunnable implements Runnable {
    public final PrazoActivity activity;

    @Override
    public final void run() {
        this.activity.selectDate(this.activity.currentMonth, true);
    }

    public PrazoRefreshRunnable(PrazoActivity activity) {
        this.activity = activity;
    }
}
