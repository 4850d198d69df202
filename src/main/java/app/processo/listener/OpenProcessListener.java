/*
 * Click handler that collapses the fragment's floating menu at once, then opens the fragment's
 * processo by idProcesso through AccountUtils.openProcesso.
 */
package app.processo.listener;

import android.view.View;

import app.account.AccountUtils;

/** Destinada da ProcessoDetailFragment */
public final class OpenProcessListener implements View.OnClickListener {

    public final ProcessoDetailFragment fragment;

    public OpenProcessListener(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProcessoDetailFragment f = fragment; //alias
        f.fabMenu.collapseImmediately();
        AccountUtils.openProcesso(f.getActivity(), f.idProcesso, null, false);
    }
}
