/*
 * Click listener that logs the import event and starts LocalBackupSearchTask to look for a sync
 * file off the main thread.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.BackupActivity;

import java.util.Objects;

public final class ImportBluetoothListener implements View.OnClickListener {
  public final BackupActivity activity;

  public ImportBluetoothListener(BackupActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {

      BackupActivity activity = this.activity;
      Objects.requireNonNull(activity);
      AppUtils.logEvent("funcionalidade", "Import Bluetooth", "Backup", "Funcionalidade");

      LocalBackupSearchTask task = new LocalBackupSearchTask(activity);
      // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
      // waiting on the default serial queue.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

  }
}
