package app.ui;

public final class RefreshRunnable implements Runnable {
    public final PhotoMenuFragment fragment;

    @Override
    public final void run() {
        this.fragment.pending = false;
    }

    public RefreshRunnable(PhotoMenuFragment fragment) {
        this.fragment = fragment;
    }
}
