/*
 * One step of a Drive task chain that receives new, empty Drive contents. It copies the local
 * backup file into them and labels them with a timestamped title and a generic binary type. It
 * then asks the Drive client for an IntentSender for the "create file" screen with the contents
 * and title already filled in. The caller must start that sender to finish the upload; this step
 * uploads nothing by itself.
 */
package app.ui;

import android.content.IntentSender;

import com.google.android.gms.drive.CreateFileActivityOptions;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.solrerel.advogadoag.BackupActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copia o arquivo de backup para o novo conteúdo do Drive e abre a tela de criação do arquivo.
 */
public final class BackupUploadContinuation implements Continuation<DriveContents, Task<IntentSender>> {
    public final BackupActivity activity;
    public final File backupFile;

    public BackupUploadContinuation(BackupActivity activity, File backupFile) {
        this.activity = activity;
        this.backupFile = backupFile;
    }

    @Override
    public Task<IntentSender> then(Task<DriveContents> task) throws Exception {
        DriveContents contents = task.getResult();
        // Both streams are closed before the contents are handed on, so all bytes are written
        // first.
        try (InputStream in = new FileInputStream(backupFile); OutputStream out = contents.getOutputStream()) {
            byte[] buffer = new byte[2048];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Copies in 2048-byte chunks until read returns -1, writing only the bytes
                // actually read.
                out.write(buffer, 0, count);
            }
        }
        // The time uses hyphens instead of colons, and Locale.US keeps the digits in plain ASCII
        // whatever the device language.
        String title = "AdvogadoAg " + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(new Date());
        MetadataChangeSet metadata = new MetadataChangeSet.Builder()
                .setTitle(title)
                .setMimeType("application/octet-stream")
                .build();
        // The contents written above go in as the initial contents, so the create screen saves
        // exactly this copy.
        CreateFileActivityOptions options = new CreateFileActivityOptions.Builder()
                .setInitialMetadata(metadata)
                .setInitialDriveContents(contents)
                .build();
        return activity.driveClient.newCreateFileActivityIntentSender(options);
    }
}
