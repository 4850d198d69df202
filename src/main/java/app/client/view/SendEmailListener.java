/*
 * Logs an analytics event, then starts an e-mail to the address currently typed in the detail
 * form.
 */
package app.client.view;

import android.view.View;

import app.ui.action.AppUtils;

public final class SendEmailListener implements View.OnClickListener {
    public final ClienteDetalheFragment fragment;

    public SendEmailListener(ClienteDetalheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("funcionalidade", "Discar E", "Cliente", "Funcionalidade");
        final String email = AppUtils.getTextOrEmpty(this.fragment.emailEdit);
        // Uses the unsaved field text, so edits count before saving; an empty field sends nothing.
        if (!email.equals("")) {
            AppUtils.sendEmail(this.fragment.getActivity(), email);
        }
    }
}
