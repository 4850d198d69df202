/*
 * Runnable that sets the fragment's clickLocked flag back to false when run.
 */
package app.processo.listener;

/** Destinada de ProcessoDetailFragment */
public final class ResetFlagRunnable implements Runnable {

    public final ProcessoDetailFragment fragment;

    public ResetFlagRunnable(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.clickLocked = false;
    }
}
