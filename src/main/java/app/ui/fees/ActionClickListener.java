package app.ui.fees;

import android.view.View;

import helper.AccountUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final FeesViewFragment fragment;

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeesViewFragment fragment = this.fragment;
        AccountUtils.openRecord(fragment.j(), fragment.processId, fragment.selfRef);
    }

    public ActionClickListener(FeesViewFragment fragment) {
        this.fragment = fragment;
    }
}
