// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DriveResourceClient {

    private final Context context;

    DriveResourceClient(Context context) {
        this.context = context;
    }

    public Task<DriveContents> createContents() {
        try {
            File file = File.createTempFile("drive-contents", ".tmp", context.getCacheDir());
            return Tasks.forResult(new DriveContents(file, DriveFile.MODE_WRITE_ONLY));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<DriveContents> openFile(DriveFile file, int openMode) {
        File stored = file.getDriveId().file;
        if (!stored.isFile()) {
            return Tasks.forException(new IOException("Drive file not found: " + stored.getName()));
        }
        return Tasks.forResult(new DriveContents(stored, openMode));
    }

    public Task<Void> discardContents(DriveContents contents) {
        if (contents.file.getParentFile() != null && contents.file.getParentFile().equals(context.getCacheDir())) {
            contents.file.delete();
        }
        return Tasks.forResult(null);
    }

    /**
     * The query argument is ignored in this stub: every entry of the storage folder comes back,
     * sorted by path, whereas Google Drive returns only the files that match the query's filters.
     */
    public Task<MetadataBuffer> query(Query query) {
        File[] files = Drive.getStorageDir(context).listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        List<Metadata> items = new ArrayList<>();
        for (File file : files) {
            items.add(new Metadata(file));
        }
        return Tasks.forResult(new MetadataBuffer(items));
    }
}
