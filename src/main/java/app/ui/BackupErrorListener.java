/*
 * Failure listener for backup tasks: it closes the restore progress dialog if one exists and shows
 * a Drive error message.
 */
package app.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

public class BackupErrorListener implements OnFailureListener {
    public final BackupActivity activity;

    public BackupErrorListener(BackupActivity backupActivity) { this.activity = backupActivity; }

    @Override
    public void onFailure(Exception exception) {
        // The null check keeps this working for a failure when no restore dialog has been created.
        if (activity.restoreProgressDialog != null) {
            activity.restoreProgressDialog.dismiss();
        }
        activity.showMessage(R.string.erro, activity.getText(R.string.infoErroDrive));
    }

}
