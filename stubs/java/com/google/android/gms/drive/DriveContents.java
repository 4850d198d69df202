// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {

    final File file;
    private final int mode;

    DriveContents(File file, int mode) {
        this.file = file;
        this.mode = mode;
    }

    public InputStream getInputStream() {
        if (mode == DriveFile.MODE_WRITE_ONLY) {
            throw new IllegalStateException("getInputStream() can only be called on contents opened for reading");
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public OutputStream getOutputStream() {
        if (mode == DriveFile.MODE_READ_ONLY) {
            throw new IllegalStateException("getOutputStream() can only be called on contents opened for writing");
        }
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
