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
        DatabaseManager db = DatabaseManager.init(fragment.j());

        db.initDaos();
        fragment.processo.IsOutOfSync = false;
        db.progressDao.updateSyncState(fragment.processo, SyncMode.NotOutOfSync);
    }
}
