/*
 * Click listener that shows the privacy policy file for the current language in an HTML dialog
 * with an OK button.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.AboutActivity;
import com.solrerel.advogadoag.R;

import java.util.Objects;

public final class PrivacyPolicyListener implements View.OnClickListener {
  public final AboutActivity activity;

  public PrivacyPolicyListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
      Activity activity = this.activity;
      Objects.requireNonNull(activity);
      StringBuilder builder = new StringBuilder();
      builder.append("privacy_policy-");
      builder.append(AppUtils.getLanguageCode(activity));
      builder.append(".html");
      // Example: language code "pt" gives "privacy_policy-pt.html".
      String fileName = builder.toString();
      CharSequence buttonText = activity.getText(R.string.ok);
      AppUtils.showHtmlDialog(activity, fileName, buttonText, null);
  }
}
