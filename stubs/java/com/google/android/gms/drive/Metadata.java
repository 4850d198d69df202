// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

import java.io.File;
import java.net.URLConnection;

public class Metadata {

    public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";

    private final File file;

    Metadata(File file) {
        this.file = file;
    }

    public String getTitle() {
        return file.getName();
    }

    public String getMimeType() {
        if (file.isDirectory()) {
            return FOLDER_MIME_TYPE;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }
}
