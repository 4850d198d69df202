/*
 * Dialog button listener that asks for a hearing record to be fetched again on the next sync. On
 * click it clears IsOutOfSync and saves the record with SyncMode.ForceReceive. It then opens a
 * second dialog with an informational message.
 */
package app.agenda.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseManager;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

/**
 * Marks the {AudienciaTO} to be received again and informs the user about it.
 *
 */
public final class ForceReceiveDialogListener implements DialogInterface.OnClickListener {
    public final AudienciaTO audiencia;
    public final DatabaseManager database;
    public final AudienciaDetalheActivity activity;
    
    public ForceReceiveDialogListener(final AudienciaDetalheActivity activity,
            final DatabaseManager database, final AudienciaTO audiencia) {
        super();

        this.activity = activity;
        this.database = database;
        this.audiencia   = audiencia;
    }

    @Override
    public final void onClick(final DialogInterface apiDialog, final int value) {
        this.database.initDaos();
        this.audiencia.IsOutOfSync = false;
        this.database.audienciaDao.save(this.audiencia, SyncMode.ForceReceive);
        // The follow-up dialog is built on the activity's own activity field. Its OK button has no
        // listener, so pressing it only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
        builder.setMessage(R.string.msgsincinfoandamento);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
