/*
 * Logs an analytics event, then dials the number typed in fone3Edit, read from the unsaved form
 * text.
 */
package app.client.view;

import android.view.View;

import app.ui.action.AppUtils;

public final class DialTrabalhoListener implements View.OnClickListener {
    public final ClienteDetalheFragment fragment;

    public DialTrabalhoListener(ClienteDetalheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("funcionalidade", "Discar E-TR", "Cliente", "Funcionalidade");
        final String numero = AppUtils.getTextOrEmpty(this.fragment.fone3Edit);
        // An empty number skips dialling, so no call is started without a number.
        if (!numero.equals("")) {
            AppUtils.dialPhone(this.fragment.getActivity(), numero);
        }
    }
}
