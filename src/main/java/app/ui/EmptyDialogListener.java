/*
 * Dialog button listener whose click just reads PhotoBrowserFragment.sharedState; it holds no
 * state, so the static INSTANCE can be shared.
 */
package app.ui;

import android.content.DialogInterface;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {
  public static final EmptyDialogListener INSTANCE = new EmptyDialogListener();

  public EmptyDialogListener() {
  }

  @Override public void onClick(DialogInterface dialog, int i) {
    int sharedState = PhotoBrowserFragment.sharedState;
  }
}
