/*
 * Dialog button handler that opens the ContactsImport screen once READ_CONTACTS access is granted.
 */
package app.client.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;

import com.solrerel.advogadoag.modulo.cliente.ClienteListActivity;
import com.solrerel.advogadoag.modulo.generalactivities.ContactsImport;

import app.ui.action.AppUtils;

public final class ImportContactsDialogListener implements DialogInterface.OnClickListener {
    public final ClienteListActivity activity;

    public ImportContactsDialogListener(ClienteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // requestPermission gets the list activity's own activity field, the permission and 1;
        // when it returns false no screen is opened here.
        if (AppUtils.requestPermission(this.activity.activity, Manifest.permission.READ_CONTACTS, 1)) {
            this.activity.startActivity(new Intent(this.activity.activity, ContactsImport.class));
        }
    }
}
