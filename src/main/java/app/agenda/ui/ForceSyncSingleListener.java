/*
 * Single-hearing version of ForceSyncListener for the detail screen. It clears IsOutOfSync on the
 * one hearing it was built with and saves it with SyncMode.ForceReceive. It then shows a message
 * dialog whose OK button has no action of its own.
 */
package app.agenda.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseManager;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class ForceSyncSingleListener implements DialogInterface.OnClickListener {
    public final AudienciaDetalheActivity fragment;
    public final AudienciaTO audiencia;

    public ForceSyncSingleListener(AudienciaDetalheActivity hearingDetailFragment, AudienciaTO audienciaTO) {
        this.fragment = hearingDetailFragment;
        this.audiencia = audienciaTO;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AudienciaDetalheActivity hearingDetailFragment = this.fragment;
        AudienciaTO audienciaTO = this.audiencia;
        DatabaseManager instance = DatabaseManager.getInstance(hearingDetailFragment);
        instance.initDaos();
        // Unlike the list version, the flag is cleared and the item saved whether or not it was
        // marked out of sync.
        audienciaTO.IsOutOfSync = false;
        instance.audienciaDao.save(audienciaTO, SyncMode.ForceReceive);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(hearingDetailFragment);
        alertDialogBuilder.setMessage(R.string.msgsincinfoandamento);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.show();
    }
}
