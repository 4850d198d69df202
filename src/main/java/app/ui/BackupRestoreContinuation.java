/*
 * One step of a Drive task chain. It takes the opened backup contents, writes them to
 * AdvogadoAg.bin in the AdvogadoAg folder on external storage, and restores from that file. It
 * then closes the restore progress dialog, shows the result and returns the task that discards the
 * contents. The next step in the chain waits for that task.
 */
package app.ui;

import android.os.Environment;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solrerel.advogadoag.BackupActivity;

import app.ui.action.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Grava o backup baixado do Drive em AdvogadoAg.bin, restaura o banco e fecha o progresso.
 */
public final class BackupRestoreContinuation implements Continuation<DriveContents, Task<Void>> {
    public final BackupActivity activity;

    public BackupRestoreContinuation(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public Task<Void> then(Task<DriveContents> task) throws Exception {
        // getResult throws if the earlier step failed, which fails this step and skips the
        // restore.
        DriveContents contents = task.getResult();
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "//AdvogadoAg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Both streams are closed when the block ends, so the file is complete before the restore
        // reads it.
        try (InputStream in = contents.getInputStream(); OutputStream out = new FileOutputStream(new File(dir, "AdvogadoAg.bin"))) {
            byte[] buffer = new byte[2048];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Only count bytes are written, because the last read may fill just part of the
                // buffer.
                out.write(buffer, 0, count);
            }
        }
        boolean restored = AppUtils.restoreBackup(false);
        // The dialog may not exist, so it is only dismissed when present.
        if (activity.restoreProgressDialog != null) {
            activity.restoreProgressDialog.dismiss();
        }
        activity.showRestoreResult(restored);
        // The contents are released once the restore has finished, and the returned task carries
        // that release along the chain.
        return activity.driveResourceClient.discardContents(contents);
    }
}
