/*
 * Click handler that calls the hearing detail activity's save method. It ignores the clicked view,
 * so any view wired to it saves the same way.
 */
package app.agenda.ui;

import android.view.View;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class SaveAudienciaListener implements View.OnClickListener {
    public final AudienciaDetalheActivity fragment;

    public SaveAudienciaListener(AudienciaDetalheActivity hearingDetailFragment) {
        this.fragment = hearingDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.save();
    }
}
