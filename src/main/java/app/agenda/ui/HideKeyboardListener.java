package app.agenda.ui;

import android.content.DialogInterface;

import app.ui.action.AppUtils;

public final class HideKeyboardListener implements DialogInterface.OnClickListener {
    public final HearingDetailFragment fragment;

    public HideKeyboardListener(HearingDetailFragment hearingDetailFragment) {
        this.fragment = hearingDetailFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.setAdjustResize(this.fragment.getActivity());
    }
}
