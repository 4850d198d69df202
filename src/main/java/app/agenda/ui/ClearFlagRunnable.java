/*
 * Runnable that sets the hearing detail activity's changed flag to false. Because it is a
 * Runnable, the reset can be handed to a queue or a delayed post instead of running inline.
 */
package app.agenda.ui;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class ClearFlagRunnable implements Runnable {
    public final AudienciaDetalheActivity fragment;

    public ClearFlagRunnable(AudienciaDetalheActivity hearingDetailFragment) {
        this.fragment = hearingDetailFragment;
    }

    @Override
    public final void run() {
        this.fragment.changed = false;
    }
}
