/*
 * Click handler that sends a click on the hearing list screen through the activity's normal back
 * navigation by calling onBackPressed.
 */
package app.agenda.ui;

import android.view.View;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaActivity;

public final class AudienciaBackListener implements View.OnClickListener {
    public final AudienciaActivity activity;

    public AudienciaBackListener(AudienciaActivity audienciaActivity) {
        this.activity = audienciaActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
