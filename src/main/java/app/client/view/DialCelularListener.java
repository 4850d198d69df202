/*
 * Logs an analytics event, then dials the number typed in fone1Edit, read from the unsaved form
 * text.
 */
package app.client.view;

import android.view.View;

import app.ui.action.AppUtils;

public final class DialCelularListener implements View.OnClickListener {
    public final ClienteDetalheFragment fragment;

    public DialCelularListener(ClienteDetalheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("funcionalidade", "Discar E-Cell", "Cliente", "Funcionalidade");
        final String numero = AppUtils.getTextOrEmpty(this.fragment.fone1Edit);
        // An empty number skips dialling, so no call is started without a number.
        if (!numero.equals("")) {
            AppUtils.dialPhone(this.fragment.getActivity(), numero);
        }
    }
}
