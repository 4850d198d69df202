/*
 * When run, clears the fragment's pending flag so a new refresh can be scheduled.
 */
package app.ui;

public final class RefreshRunnable implements Runnable {
    public final ListMenuFragment fragment;

    @Override
    public final void run() {
        this.fragment.pending = false;
    }

    public RefreshRunnable(ListMenuFragment fragment) {
        this.fragment = fragment;
    }
}
