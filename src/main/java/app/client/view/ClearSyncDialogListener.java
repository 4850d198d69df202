/*
 * Dialog button handler that clears the client's out-of-sync flag and saves the record with
 * SyncMode.NotOutOfSync, without forcing any data exchange.
 */
package app.client.view;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.types.SyncMode;

public final class ClearSyncDialogListener implements DialogInterface.OnClickListener {
    public final ClientViewFragment fragment;

    public ClearSyncDialogListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseManager um = DatabaseManager.getInstance(fragment.getActivity());
        // The DAOs must be initialised before clienteDao is used.
        um.initDaos();
        // The flag is cleared on the fragment's own object, so the saved row and the open screen
        // agree.
        fragment.client.IsOutOfSync = false;
        um.clienteDao.saveCliente(this.fragment.client, SyncMode.NotOutOfSync);
    }
}
