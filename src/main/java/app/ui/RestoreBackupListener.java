/*
 * Handles a pick from the Drive backup list: it maps the row to its buffer entry, shows a
 * non-cancelable restore progress dialog, opens that file read-only and chains
 * BackupRestoreContinuation on the main thread. Failures of the chained task go to
 * BackupErrorListener, which closes the dialog.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class RestoreBackupListener implements DialogInterface.OnClickListener {
  public final BackupActivity activity;

  /**
   * Released by BackupListFetchedListener when the list is dismissed, so reads from it belong
   * inside onClick.
   */
  public final MetadataBuffer buffer;

  // posição no buffer de cada item listado (as pastas não são listadas)
  public final List<Integer> positions;

  public RestoreBackupListener(BackupActivity activity, MetadataBuffer resources, List<Integer> positions) {
    this.activity = activity;
    this.buffer = resources;
    this.positions = positions;
  }

  @Override public void onClick(DialogInterface dialog, int i) {
        BackupActivity activity = this.activity;
        MetadataBuffer buffer = this.buffer;
        Objects.requireNonNull(activity);
        // i indexes the dialog rows, not the buffer; with a folder first, row 0 maps to buffer
        // position 1.
        DriveId driveId = buffer.get(positions.get(i)).getDriveId();
        // Stored on the activity so BackupErrorListener can dismiss it.
        activity.restoreProgressDialog = new ProgressDialog(activity.activity);
        activity.restoreProgressDialog.setTitle(activity.getText(R.string.processando));
        activity.restoreProgressDialog.setMessage(activity.getText(R.string.restoreIniciado));
        activity.restoreProgressDialog.setCancelable(false);
        activity.restoreProgressDialog.setIndeterminate(true);
        activity.restoreProgressDialog.show();
        DriveResourceClient resourceClient = activity.driveResourceClient;
        // Without a client only a warning is logged.
        if (resourceClient == null) {
          Log.w("ADVAG: ", "Erro - no mDriveResourceClient");
        } else {
          Task<DriveContents> task;
          task = resourceClient.openFile(driveId.asDriveFile(), DriveFile.MODE_READ_ONLY);
          BackupRestoreContinuation continuation = new BackupRestoreContinuation(activity);
          Executor executor = TaskExecutors.MAIN_THREAD;
          // continueWithTask calls the continuation when the open completes, successful or not;
          // the failure listener sits on the chained task.
          Task<Void> taskTask = task.continueWithTask(executor, continuation);
          BackupErrorListener callback = new BackupErrorListener(activity);
          taskTask.addOnFailureListener(executor, callback);
        }
  }
}
