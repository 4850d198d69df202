package app.agenda.ui;

import android.os.Handler;
import android.view.View;

import app.ui.ClientBoxView;

import util.AccountUtils;

/**
 * Opens the processo of the given client box, ignoring further clicks for one second.
 */
public final class DelayedActionClickListener implements View.OnClickListener {

    public final HearingDetailFragment fragment;
    public final ClientBoxView processo;
    
    public DelayedActionClickListener(final HearingDetailFragment fragment,
            final ClientBoxView processo) {
        super();

        this.fragment = fragment;
        this.processo      = processo;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.fragment.hasChanges) {
            this.fragment.hasChanges = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DelayedActionClickListener.this.fragment.hasChanges = false;
                }
            }, 1000);
            AccountUtils.openProcessoByLabel(
                    DelayedActionClickListener.this.fragment.getActivity(), this.processo.label,
                    true, true);
        }
    }
}
