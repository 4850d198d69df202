/*
 * Dialog button handler that clears the out-of-sync flag on the fragment's processo and saves it
 * with SyncMode.NotOutOfSync. The button index is ignored, and DAOs are initialised on the shared
 * DatabaseManager before the save.
 */
package app.processo.listener;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.types.SyncMode;

/** Destinada de ProcessoDetailFragment */
public final class ClearOutOfSyncListener implements DialogInterface.OnClickListener {

    public final ProcessoDetailFragment fragment;

    public ClearOutOfSyncListener(ProcessoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        DatabaseManager db = DatabaseManager.getInstance(fragment.getActivity());

        db.initDaos();
        // Clearing the in-memory flag before saving keeps the fragment's copy and the stored row
        // in agreement.
        fragment.processo.IsOutOfSync = false;
        db.processoDao.saveProcesso(fragment.processo, SyncMode.NotOutOfSync);
    }
}
