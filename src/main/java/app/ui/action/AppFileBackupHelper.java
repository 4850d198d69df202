/*
 * Backs up the named database file with FileBackupHelper. FileBackupHelper resolves names against
 * getFilesDir, so the wrapped context returns the database folder there and databaseName then
 * points at the database file itself.
 */
package app.ui.action;

import android.app.backup.FileBackupHelper;
import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

public class AppFileBackupHelper extends FileBackupHelper {
    public AppFileBackupHelper(Context context, final String databaseName) {
        super(new ContextWrapper(context) {
            @Override
            public File getFilesDir() {
                return getDatabasePath(databaseName).getParentFile();
            }
        }, databaseName);
    }
}
