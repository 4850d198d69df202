// Stand-in for play-services-drive (Google Drive is not to be had here): the "Drive" is a folder of
// the app's own storage (files/drive); its files are listed, created and opened for real.
// The "create file" screen is the plain stand-in CreateFileActivity, reached through an IntentSender.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DriveClient {

    private final Context context;

    DriveClient(Context context) {
        this.context = context;
    }

    public Task<IntentSender> newCreateFileActivityIntentSender(CreateFileActivityOptions options) {
        Intent intent = new Intent(context, CreateFileActivity.class);
        intent.putExtra(CreateFileActivity.EXTRA_TITLE, options.metadata != null ? options.metadata.title : null);
        intent.putExtra(CreateFileActivity.EXTRA_CONTENTS, options.contents.file.getAbsolutePath());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        return Tasks.forResult(pendingIntent.getIntentSender());
    }
}
