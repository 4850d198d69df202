/*
 * Dialog button handler whose only step is calling AppUtils.setAdjustResize on the hearing detail
 * activity. AlarmSaveListener makes the same call after saving. It ignores which dialog and which
 * button fired it.
 */
package app.agenda.ui;

import android.content.DialogInterface;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class HideKeyboardListener implements DialogInterface.OnClickListener {
    public final AudienciaDetalheActivity fragment;

    public HideKeyboardListener(AudienciaDetalheActivity hearingDetailFragment) {
        this.fragment = hearingDetailFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.setAdjustResize(this.fragment);
    }
}
