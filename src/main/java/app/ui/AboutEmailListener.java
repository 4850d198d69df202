/*
 * Click listener that records an analytics event and then opens an email to the fixed support
 * address from the About screen.
 */
package app.ui;

import android.view.View;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.AboutActivity;

import java.util.Objects;

public final class AboutEmailListener implements View.OnClickListener {
  public final AboutActivity activity;

  public AboutEmailListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {

      AboutActivity activity = this.activity;
      Objects.requireNonNull(activity);
      // The event is logged before the email call, so it is recorded whatever sendEmail does
      // afterwards.
      AppUtils.logEvent("funcionalidade", "About Email", "About", "Funcionalidade");
      AppUtils.sendEmail(activity.activity, "support@contact.example");

  }
}
