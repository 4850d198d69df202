/*
 * Dialog button listener that marks one hearing record as in sync. On click it clears IsOutOfSync
 * and saves the record with SyncMode.NotOutOfSync, using the DatabaseManager the caller passed in.
 */
package app.agenda.ui;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.types.SyncMode;

import com.solrerel.advogadoag.database.Model.AudienciaTO;

/**
 * Clear sync mode for out of sync item.
 *
 */
public final class ClearSyncListener2 implements DialogInterface.OnClickListener {

    public final DatabaseManager database;
    public final AudienciaTO audiencia;
    
    public ClearSyncListener2(final DatabaseManager database,
            final AudienciaTO audiencia) {
        super();

        this.database = database;
        this.audiencia   = audiencia;
    }

    @Override
    public final void onClick(final DialogInterface apiDialog, final int value) {
        // initDaos runs first so that audienciaDao is ready before the save.
        this.database.initDaos();
        this.audiencia.IsOutOfSync = false;
        this.database.audienciaDao.save(
            this.audiencia, SyncMode.NotOutOfSync);
    }
}
