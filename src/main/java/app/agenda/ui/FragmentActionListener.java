package app.agenda.ui;

import android.view.View;

public final class FragmentActionListener implements View.OnClickListener {
    public final HearingDetailFragment fragment;

    public FragmentActionListener(HearingDetailFragment hearingDetailFragment) {
        this.fragment = hearingDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.saveHearing();
    }
}
