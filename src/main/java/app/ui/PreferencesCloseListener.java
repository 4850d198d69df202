/*
 * Click listener that finishes the preferences screen when tapped; no value is saved or undone
 * here.
 */
package app.ui;

import android.view.View;

import com.solrerel.advogadoag.PreferencesConfigActivity;

public final class PreferencesCloseListener
    implements View.OnClickListener {
  public final PreferencesConfigActivity activity;

  public PreferencesCloseListener(PreferencesConfigActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {

      activity.finish();

  }
}
