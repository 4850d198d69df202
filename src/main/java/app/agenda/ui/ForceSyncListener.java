/*
 * Dialog button handler that saves every out-of-sync hearing in the given list with
 * SyncMode.ForceReceive. Each flagged item has IsOutOfSync cleared before it is saved, and items
 * that are not flagged are skipped. Afterwards it shows a message dialog that has only an OK
 * button.
 */
package app.agenda.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseManager;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaActivity;

import java.util.List;

public final class ForceSyncListener implements DialogInterface.OnClickListener {
    public final AudienciaActivity activity;
    public final List list;

    public ForceSyncListener(AudienciaActivity audienciaActivity, List list) {
        this.activity = audienciaActivity;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AudienciaActivity audienciaActivity = this.activity;
        List list = this.list;
        DatabaseManager instance = DatabaseManager.getInstance(audienciaActivity.activity);
        instance.initDaos();
        // The list must contain only AudienciaTO items. This loop differs from ClearSyncListener
        // only in the sync mode it uses.
        for (AudienciaTO audienciaTO : (List<AudienciaTO>) list) {
            if (audienciaTO.IsOutOfSync) {
                audienciaTO.IsOutOfSync = false;
                instance.audienciaDao.save(audienciaTO, SyncMode.ForceReceive);
            }
        }
        // The message is shown even when no item was flagged and nothing was saved.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(audienciaActivity.activity);
        alertDialogBuilder.setMessage(R.string.msgsincinfoandamento);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.show();
    }
}
