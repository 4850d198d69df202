/*
 * Dialog button listener whose only action is to call AppUtils.setAdjustResize on the held
 * AudienciaDetalheActivity; both the dialog and the button index are ignored.
 */
package app.agenda.ui;

import android.content.DialogInterface;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

/**
 * Dialog listener that applies {AppUtils#setAdjustResize} to the activity.
 *
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener {
    
    public final AudienciaDetalheActivity activity;
    
    public FinishActivityListener(final AudienciaDetalheActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AppUtils.setAdjustResize(this.activity);
    }
}
