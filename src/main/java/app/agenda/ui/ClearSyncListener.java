/*
 * Dialog button handler that marks every flagged hearing in the given list as in sync without
 * forcing a transfer. Each item whose IsOutOfSync is true has the flag cleared and is saved with
 * SyncMode.NotOutOfSync. Items that are already in sync are not saved.
 */
package app.agenda.ui;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.types.SyncMode;

import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaActivity;

import java.util.List;

public final class ClearSyncListener implements DialogInterface.OnClickListener {
    public final AudienciaActivity activity;
    public final List list;

    public ClearSyncListener(AudienciaActivity audienciaActivity, List list) {
        this.activity = audienciaActivity;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AudienciaActivity audienciaActivity = this.activity;
        List list = this.list;
        DatabaseManager instance = DatabaseManager.getInstance(audienciaActivity.activity);
        instance.initDaos();
        // The raw list must hold only AudienciaTO items, or the cast fails during iteration. An
        // empty list saves nothing.
        for (AudienciaTO audienciaTO : (List<AudienciaTO>) list) {
            if (audienciaTO.IsOutOfSync) {
                audienciaTO.IsOutOfSync = false;
                instance.audienciaDao.save(audienciaTO, SyncMode.NotOutOfSync);
            }
        }
    }
}
