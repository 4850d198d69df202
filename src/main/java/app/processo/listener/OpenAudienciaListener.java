/*
 * Click handler that opens the audiencia whose uid was fixed at construction, through
 * AccountUtils.openAnotacao with the fragment's activity, a null second argument and false as the
 * last flag.
 */
package app.processo.listener;

import android.view.View;

import app.account.AccountUtils;

/** Destinada da ProcessoDetailFragment */
public final class OpenAudienciaListener implements View.OnClickListener {

    public final ProcessoDetailFragment fragment;
    public final String audienciaUid;

    public OpenAudienciaListener(ProcessoDetailFragment fragment, String audienciaUid) {
        this.fragment = fragment;
        this.audienciaUid = audienciaUid;
    }

    @Override
    public final void onClick(View v) {
        ProcessoDetailFragment f = fragment; //alias
        AccountUtils.openAnotacao(f.getActivity(), null, audienciaUid, false);
    }
}
