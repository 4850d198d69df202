/*
 * Opens the finance screen for the fragment's process when the view is clicked, passing the
 * fragment's activity, processId and selfRef to AccountUtils.openFinanceiro.
 */
package app.ui.fees;

import android.view.View;

import app.account.AccountUtils;

public final class ActionClickListener implements View.OnClickListener {
    public final FeesViewFragment fragment;

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeesViewFragment fragment = this.fragment;
        AccountUtils.openFinanceiro(fragment.getActivity(), fragment.processId, fragment.selfRef);
    }

    public ActionClickListener(FeesViewFragment fragment) {
        this.fragment = fragment;
    }
}
