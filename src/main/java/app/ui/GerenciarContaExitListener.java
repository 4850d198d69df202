/*
 * Dialog button listener that finishes activity.activity on the GerenciarConta it holds, whichever
 * button index it receives.
 */
package app.ui;

import android.content.DialogInterface;

import com.solrerel.advogadoag.GerenciarConta;

public final class GerenciarContaExitListener implements DialogInterface.OnClickListener {
  public final GerenciarConta activity;

  public GerenciarContaExitListener(GerenciarConta activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int i) {

        activity.activity.finish();

  }
}
