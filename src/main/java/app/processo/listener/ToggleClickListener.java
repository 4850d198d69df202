/*
 * Click handler that collapses the fragment's floating menu, then calls devolverCarga when emCarga
 * is true and fazerCarga otherwise, with the flag read at click time.
 */
package app.processo.listener;

import android.view.View;

/** Destinada de ProcessoDetailFragment */
public final class ToggleClickListener implements View.OnClickListener {

    public final ProcessoDetailFragment fragment;

    public ToggleClickListener(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProcessoDetailFragment f = fragment; //alias
        f.fabMenu.collapseImmediately();
        if (f.emCarga) {
            f.devolverCarga();
        } else {
            f.fazerCarga();
        }
    }
}
