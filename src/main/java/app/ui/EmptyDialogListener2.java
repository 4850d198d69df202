/*
 * Dialog button listener whose click just reads PhotoBrowserFragment.sharedState; it holds no
 * state, so the static INSTANCE can be shared.
 */
package app.ui;

import android.content.DialogInterface;

public final class EmptyDialogListener2 implements DialogInterface.OnClickListener {
  public static final EmptyDialogListener2 INSTANCE = new EmptyDialogListener2();

  public EmptyDialogListener2() {
  }

  @Override public void onClick(DialogInterface dialog, int i) {
    int sharedState = PhotoBrowserFragment.sharedState;
  }
}
