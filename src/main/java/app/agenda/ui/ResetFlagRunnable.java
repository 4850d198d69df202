/*
 * Runnable that clears the hearing list activity's syncInProgress flag. This lets the reset run
 * from a handler or a queue instead of inline.
 */
package app.agenda.ui;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaActivity;

public final class ResetFlagRunnable implements Runnable {
    public final AudienciaActivity activity;

    public ResetFlagRunnable(AudienciaActivity audienciaActivity) {
        this.activity = audienciaActivity;
    }

    @Override
    public final void run() {
        this.activity.syncInProgress = false;
    }
}
