/*
 * Collapses the client view's actions menu, then calls AccountUtils.openCliente with the
 * fragment's clientId and both flags false.
 */
package app.client.view;

import android.view.View;

import app.account.AccountUtils;

public final class ClienteSyncFabListener implements View.OnClickListener {
    public final ClientViewFragment fragment;

    public ClienteSyncFabListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.actionsMenu.collapseImmediately();
        AccountUtils.openCliente(this.fragment.getActivity(), this.fragment.clientId, false, false);
    }
}
