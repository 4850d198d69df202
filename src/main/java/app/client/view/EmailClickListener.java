/*
 * Logs an analytics event, then opens an e-mail to the address stored on the client view's record.
 */
package app.client.view;

import android.view.View;

import app.ui.action.AppUtils;

public final class EmailClickListener implements View.OnClickListener {
    public final ClientViewFragment fragment;

    public EmailClickListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("funcionalidade", "Email D", "Cliente", "Funcionalidade");
        // Uses the record's saved Email, not typed text; a blank address sends nothing.
        if (!AppUtils.isBlank(this.fragment.client.Email)) {
            AppUtils.sendEmail(this.fragment.getActivity(), this.fragment.client.Email);
        }
    }
}
