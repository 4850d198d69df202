/*
 * Runnable that reloads the list activity's processes by calling loadProcessos with null in place
 * of a query.
 */
package app.processo.listener;

import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

public final class ReloadListRunnable implements Runnable {
    public final ProcessoListActivity activity;

    public ReloadListRunnable(ProcessoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadProcessos(null);
    }
}
