// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

public class DriveFile {

    public static final int MODE_READ_ONLY = 268435456;
    public static final int MODE_WRITE_ONLY = 536870912;

    private final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }
}
