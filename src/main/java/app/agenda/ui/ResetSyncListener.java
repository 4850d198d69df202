/*
 * Dialog button listener that clears the out-of-sync flag of one hearing record. Unlike
 * ClearSyncListener2, which is handed a DatabaseManager, it looks the manager up through
 * DatabaseManager.getInstance with the activity as Context. It then initialises the DAOs and saves
 * with SyncMode.NotOutOfSync.
 */
package app.agenda.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.types.SyncMode;

import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

/**
 * Reset {AudienciaTO} sync object flag. Listener to a Dialog.
 *
 */
public final class ResetSyncListener implements DialogInterface.OnClickListener {

    public final AudienciaDetalheActivity fragment;
    public final AudienciaTO   audiencia;
    
    /**
     * Inject any parameter required to perform update on given {AudienciaTO}.
     *
     * @param fragment
     * @param audiencia
     */
    public ResetSyncListener(final AudienciaDetalheActivity fragment, final AudienciaTO audiencia) {
        super();

        this.fragment = fragment;
        this.audiencia   = audiencia;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Context        context         = this.fragment;
        final DatabaseManager database      = DatabaseManager.getInstance(context);
        database.initDaos();
        // The flag is cleared in memory first so that the saved record carries false.
        this.audiencia.IsOutOfSync = false;
        database.audienciaDao.save(this.audiencia, SyncMode.NotOutOfSync);
    }
}
