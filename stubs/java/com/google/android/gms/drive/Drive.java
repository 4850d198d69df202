// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;

public final class Drive {

    private Drive() {
    }

    static File getStorageDir(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "drive");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient(context.getApplicationContext());
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient(context.getApplicationContext());
    }
}
