/*
 * Runnable that sets the list activity's clickLocked flag back to false when it runs, for example
 * from a delayed Handler post.
 */
package app.processo.listener;

import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

public final class ClearBusyFlagRunnable implements Runnable {
	public final ProcessoListActivity activity;

	public ClearBusyFlagRunnable(ProcessoListActivity pla) {
        this.activity = pla;
    }

    @Override
    public final void run() {
        activity.clickLocked = false;
    }
}
