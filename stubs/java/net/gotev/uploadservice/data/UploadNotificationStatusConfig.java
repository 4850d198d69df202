// Stand-in for gotev android-upload-service 4.x (not served): the notification of one upload state.
package net.gotev.uploadservice.data;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class UploadNotificationStatusConfig {

    public final String title;
    public final String message;
    public final int iconResourceID;
    public final int iconColorInt;
    public final Bitmap largeIcon;
    public final PendingIntent clickIntent;
    public final ArrayList<UploadNotificationAction> actions;
    public final boolean clearOnAction;
    public final boolean autoClear;
    public final PendingIntent onDismissed;

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID, int iconColorInt,
                                          Bitmap largeIcon, PendingIntent clickIntent,
                                          ArrayList<UploadNotificationAction> actions, boolean clearOnAction,
                                          boolean autoClear) {
        this(title, message, iconResourceID, iconColorInt, largeIcon, clickIntent, actions, clearOnAction, autoClear, null);
    }

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID, int iconColorInt,
                                          Bitmap largeIcon, PendingIntent clickIntent,
                                          ArrayList<UploadNotificationAction> actions, boolean clearOnAction,
                                          boolean autoClear, PendingIntent onDismissed) {
        this.title = title;
        this.message = message;
        this.iconResourceID = iconResourceID;
        this.iconColorInt = iconColorInt;
        this.largeIcon = largeIcon;
        this.clickIntent = clickIntent;
        this.actions = actions;
        this.clearOnAction = clearOnAction;
        this.autoClear = autoClear;
        this.onDismissed = onDismissed;
    }
}
