package app.agenda.ui;

public final class ClearFlagRunnable implements Runnable {
    public final HearingDetailFragment fragment;

    public ClearFlagRunnable(HearingDetailFragment hearingDetailFragment) {
        this.fragment = hearingDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.hasChanges = false;
    }
}
