/*
 * Dialog button handler that closes the main activity when pressed.
 */
package app.main.core;

import android.content.DialogInterface;

import com.solrerel.advogadoag.MainActivity;

public final class ExitConfirmListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;

  public ExitConfirmListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
      // Does not look at which button was pressed.
      activity.finish();
  }
}
