/*
 * Keeps the BackupActivity passed in; as shown it adds no methods to the BackupHelper.Callback it
 * implements.
 */
package app.ui;

import com.solrerel.advogadoag.BackupActivity;

public class BackupActivityCallback implements BackupActivity.BackupHelper.Callback {
    public final BackupActivity activity;

    public BackupActivityCallback(BackupActivity backupActivity) {
        this.activity = backupActivity;
    }

}
