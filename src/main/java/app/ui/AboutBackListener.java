/*
 * Click listener that hands a button press to the AboutActivity's own back handling, so it acts
 * like the system back key.
 */
package app.ui;

import android.view.View;

import com.solrerel.advogadoag.AboutActivity;

public final class AboutBackListener implements View.OnClickListener {
  public final AboutActivity activity;

  public AboutBackListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {

      activity.onBackPressed();

  }
}
