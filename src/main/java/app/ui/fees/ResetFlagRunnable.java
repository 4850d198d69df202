/*
 * Clears the fragment's initialized flag, ending the one-second window in which
 * DelayedClickListener ignores clicks.
 */
package app.ui.fees;

public final class ResetFlagRunnable implements Runnable {
    public final FeesViewFragment fragment;

    @Override  // java.lang.Runnable
    public final void run() {
        this.fragment.initialized = false;
    }

    public ResetFlagRunnable(FeesViewFragment fragment) {
        this.fragment = fragment;
    }
}
