/*
 * Click listener that runs GerenciarConta's back handling on a tap, making an on-screen button act
 * like the back key.
 */
package app.ui;

import android.view.View;

import com.solrerel.advogadoag.GerenciarConta;

public final class BackPressListener implements View.OnClickListener {
  public final GerenciarConta activity;

  public BackPressListener(GerenciarConta activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {

      activity.onBackPressed();

  }
}
