/*
 * Success listener that takes the IntentSender from a Drive task and launches it from the
 * BackupActivity, so the result returns to that activity with request code 2505.
 */
package app.ui;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import com.solrerel.advogadoag.BackupActivity;

import java.util.Objects;

public final class IntentSenderListener implements OnSuccessListener<Object> {
  public final BackupActivity activity;

  public IntentSenderListener(BackupActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(Object result) {

        BackupActivity activity = this.activity;
        IntentSender sender = (IntentSender) result;
        Objects.requireNonNull(activity);

        try {
          int mRequestCode = 2505;
          // No fill-in intent and zero flags are passed; a SendIntentException is only logged, so
          // the user sees nothing.
          activity.startIntentSenderForResult(sender, mRequestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
          Log.w("ADVAG: ", "Failed to create new contents.aaa", e);
        }

  }
}
