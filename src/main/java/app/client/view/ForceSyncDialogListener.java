/*
 * Dialog button handler that clears the client's out-of-sync flag, saves the record with
 * SyncMode.ForceReceive and then shows the msgsincinfoandamento message in a second dialog.
 */
package app.client.view;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.solrerel.advogadoag.R;

import app.database.DatabaseManager;
import app.types.SyncMode;

public final class ForceSyncDialogListener implements DialogInterface.OnClickListener {
    public final ClientViewFragment fragment;

    public ForceSyncDialogListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseManager um = DatabaseManager.getInstance(fragment.getActivity());
        um.initDaos();
        fragment.client.IsOutOfSync = false;
        // Differs from ClearSyncDialogListener only in the SyncMode passed and the follow-up
        // message.
        um.clienteDao.saveCliente(this.fragment.client, SyncMode.ForceReceive);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getContext());
        builder.setMessage(R.string.msgsincinfoandamento);
        // A null listener means OK just closes the message.
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
