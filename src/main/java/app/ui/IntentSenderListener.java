package app.ui;

import android.content.IntentSender;
import android.util.Log;

import com.solrerel.advogadoag.BackupActivity;

import java.util.Objects;

public final class IntentSenderListener implements h.h.a.b.l.e_2 {
  public final BackupActivity activity;

  public IntentSenderListener(BackupActivity activity) {
    this.activity = activity;
  }

  @Override public void d(Object result) {

        BackupActivity activity = this.activity;
        IntentSender sender = (IntentSender) result;
        Objects.requireNonNull(activity);

        try {
          int mRequestCode = 2505;
          activity.startIntentSenderForResult(sender, mRequestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
          Log.w("ADVAG: ", "Failed to create new contents.aaa", e);
        }

  }
}
