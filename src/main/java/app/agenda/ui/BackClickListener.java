/*
 * Makes a click on a view act as the back button of the held hearing detail activity by calling
 * its onBackPressed.
 */
package app.agenda.ui;

import android.view.View;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class BackClickListener implements View.OnClickListener {
    public final AudienciaDetalheActivity activity;

    public BackClickListener(AudienciaDetalheActivity audienciaDetalheActivity) {
        this.activity = audienciaDetalheActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
