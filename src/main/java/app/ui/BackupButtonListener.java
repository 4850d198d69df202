/*
 * One click handler for all buttons of the backup screen, routed by view id to the backup
 * activity's actions.
 */
package app.ui;

import android.view.View;

import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

public final class BackupButtonListener implements View.OnClickListener {
  public final BackupActivity activity;

  public BackupButtonListener(BackupActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
      int id = v.getId();
      // The two local restore buttons share one method: the plain one passes false and the sync
      // one passes true.
      if (id == R.id.btnBackupLocal)
          activity.backupLocal();
      else if (id == R.id.btnRestaurarLocal)
          activity.restoreLocal(false);
      else if (id == R.id.btnRestaurarSync)
          activity.restoreLocal(true);
      else if (id == R.id.btnBackupDrive)
          activity.backupToDrive();
      else if (id == R.id.btnRestaurarDrive)
          activity.restoreFromDrive();
      else
          activity.onBackPressed();
  }
}
