/*
 * When run, sets the carga list activity's navigating flag back to false; whoever posts this
 * runnable decides when another navigation is allowed.
 */
package app.carga.listeners;

import com.solrerel.advogadoag.modulo.carga.CargaListActivity;

public final class CargaUnlockRunnable implements Runnable {
    public final CargaListActivity activity;

    public CargaUnlockRunnable(CargaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigating = false;
    }
}
