/*
 * Click listener that opens the processo linked to the activity's current hearing by passing the
 * hearing's UidProcesso to AccountUtils.openProcesso. The audiencia field must be set before any
 * click.
 */
package app.agenda.ui;

import android.view.View;

import app.account.AccountUtils;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

/**
 * Open the processo linked to the fragment's {AudienciaTO}.
 *
 */
public final class OpenProcessoClickListener implements View.OnClickListener {
    
    public final AudienciaDetalheActivity fragment;
    
    public OpenProcessoClickListener(final AudienciaDetalheActivity fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        AccountUtils.openProcesso(this.fragment, this.fragment.audiencia.UidProcesso,
                null, true);
    }
}
