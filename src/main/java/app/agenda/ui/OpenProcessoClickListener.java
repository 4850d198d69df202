package app.agenda.ui;

import android.view.View;

import util.AccountUtils;

/**
 * Open the processo linked to the fragment's {AudienciaTO}.
 *
 */
public final class OpenProcessoClickListener implements View.OnClickListener {
    
    public final HearingDetailFragment fragment;
    
    public OpenProcessoClickListener(final HearingDetailFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        AccountUtils.openProcesso(this.fragment.getActivity(), this.fragment.audiencia.UidProcesso,
                null, true);
    }
}
