/*
 * Preference listener that applies a chosen language at once: it sets the locale on the app
 * resources and restarts MainActivity on top of the task.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.DisplayMetrics;

import com.solrerel.advogadoag.AdvogadoAgApp;
import com.solrerel.advogadoag.MainActivity;
import com.solrerel.advogadoag.PreferencesConfigActivity;

import java.util.Locale;
import java.util.Objects;

public final class LanguageChangeListener
    implements Preference.OnPreferenceChangeListener {
  public final PreferencesConfigActivity activity;

  public LanguageChangeListener(PreferencesConfigActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onPreferenceChange(Preference preference,
      Object newValue) {
    Context context = this.activity;
    Objects.requireNonNull(context);
    String language = newValue.toString();
    Locale locale;
    // An empty value changes nothing here, yet true is still returned, so the preference keeps
    // that value.
    if (!language.equals("")) {
      // Example: "pt" gives new Locale("pt"), with no country part.
      locale = new Locale(language);
      Resources resources = context.getResources();
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      Configuration configuration = resources.getConfiguration();
      configuration.locale = locale;
      resources.updateConfiguration(configuration, displayMetrics);
      Intent intent = new Intent(context, MainActivity.class);
      // started is set on the app instance before the new MainActivity is launched.
      AdvogadoAgApp.getInstance().started = true;
      // CLEAR_TOP finishes activities above an existing MainActivity, so the stack is rebuilt
      // under the new locale.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(intent);
    }
    // Returning true lets the preference store newValue.
    return true;
  }
}
