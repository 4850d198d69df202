// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
// Plain stand-in for Drive's "create file" screen: stores the new contents under the given title
// in the Drive folder and answers RESULT_OK (RESULT_CANCELED if they cannot be stored).
package com.google.android.gms.drive;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CreateFileActivity extends Activity {

    public static final String EXTRA_TITLE = "com.google.android.gms.drive.TITLE";
    public static final String EXTRA_CONTENTS = "com.google.android.gms.drive.CONTENTS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String contentsPath = getIntent().getStringExtra(EXTRA_CONTENTS);
        int result = RESULT_CANCELED;
        if (contentsPath != null) {
            File contents = new File(contentsPath);
            File target = new File(Drive.getStorageDir(this), title != null ? title : "Untitled");
            try (InputStream in = new FileInputStream(contents); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                result = RESULT_OK;
            } catch (Exception e) {
                target.delete();
            }
            contents.delete();
        }
        setResult(result);
        finish();
    }
}
