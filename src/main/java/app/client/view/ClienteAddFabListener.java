/*
 * Collapses the client view's actions menu if it exists, then calls AccountUtils.openProcesso with
 * a null first argument and the name shown on screen.
 */
package app.client.view;

import android.view.View;

import app.account.AccountUtils;

public final class ClienteAddFabListener implements View.OnClickListener {
    public final ClientViewFragment fragment;

    public ClienteAddFabListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // actionsMenu may be null, so the collapse is skipped instead of failing.
        if (this.fragment.actionsMenu != null) {
            this.fragment.actionsMenu.collapseImmediately();
        }
        AccountUtils.openProcesso(this.fragment.getActivity(), null, this.fragment.nameText.getText().toString(), false);
    }
}
