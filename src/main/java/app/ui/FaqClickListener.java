/*
 * Opens the FAQ from the about screen when clicked.
 */
package app.ui;

import android.view.View;

import com.solrerel.advogadoag.AboutActivity;

public final class FaqClickListener implements View.OnClickListener {
  public final AboutActivity activity;

  public FaqClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {

      activity.openFaq();

  }
}
