package app.agenda.ui;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {
    public final HearingDetailFragment fragment;

    public ClearClickListener(HearingDetailFragment hearingDetailFragment) {
        this.fragment = hearingDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onResult("");
    }
}
