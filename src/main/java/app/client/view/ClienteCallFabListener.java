/*
 * Collapses the actions menu when it exists, then calls AccountUtils.openClientProcesses with the
 * fragment's activity and clientId.
 */
package app.client.view;

import android.view.View;

import app.account.AccountUtils;

public final class ClienteCallFabListener implements View.OnClickListener {
    public final ClientViewFragment fragment;

    public ClienteCallFabListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A null actionsMenu skips the collapse.
        if (this.fragment.actionsMenu != null) {
            this.fragment.actionsMenu.collapseImmediately();
        }
        AccountUtils.openClientProcesses(this.fragment.getActivity(), this.fragment.clientId);
    }
}
