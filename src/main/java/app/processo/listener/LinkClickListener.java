package app.processo.listener;

import android.view.View;

import app.account.AccountUtils;

/** Destinada da ProcessoDetailFragment */
public final class LinkClickListener implements View.OnClickListener {

    public final ProcessoDetailFragment fragment;
    public final String link;

    public LinkClickListener(ProcessoDetailFragment fragment, String link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        ProcessoDetailFragment f = fragment; //alias
        AccountUtils.openAnotacao(f.getActivity(), null, link, false);
    }
}
