// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {

    final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFile asDriveFile() {
        if (file.isDirectory()) {
            throw new IllegalStateException("This DriveId corresponds to a folder. Call asDriveFolder instead.");
        }
        return new DriveFile(this);
    }
}
