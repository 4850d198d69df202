/*
 * Click handler that opens the fragment's link with AppUtils.openUrl only when hasLink is set;
 * both values are read at click time, and otherwise the click does nothing.
 */
package app.processo.listener;

import android.view.View;

import app.ui.action.AppUtils;

/** Destinada da ProcessoDetailFragment */
public final class ConditionalOpenListener implements View.OnClickListener {

    public final ProcessoDetailFragment fragment;

    public ConditionalOpenListener(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProcessoDetailFragment f = fragment; //alias
        if(f.hasLink)
            AppUtils.openUrl(f.getActivity(), f.link);
    }
}
