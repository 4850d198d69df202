/*
 * Reloads the fragment with its current filterType. The fragment posts it to the UI thread after a
 * fee sync event.
 */
package app.ui.fees;

public final class RefreshRunnable implements Runnable {
    public final HonorariosFilterListFragment fragment;

    @Override  // java.lang.Runnable
    public final void run() {
        this.fragment.loadFilter(this.fragment.filterType);
    }

    public RefreshRunnable(HonorariosFilterListFragment fragment) {
        this.fragment = fragment;
    }
}
