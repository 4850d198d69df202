/*
 * Click listener that asks its AboutActivity to showChangelog whenever the bound view is tapped.
 */
package app.ui;

import android.view.View;

import com.solrerel.advogadoag.AboutActivity;

public final class ChangelogClickListener implements View.OnClickListener {
  public final AboutActivity activity;

  public ChangelogClickListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {

      activity.showChangelog();

  }
}
