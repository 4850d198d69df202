/*
 * Click handler that forwards a view click to the tabs activity's onBackPressed, so a button in
 * the screen acts like the Back key.
 */
package app.processo.listener;

import android.view.View;

import com.solrerel.advogadoag.modulo.processo.ProcessoTabsActivity;

public final class BackPressTabsListener implements android.view.View.OnClickListener {
   public final ProcessoTabsActivity activity;

   public BackPressTabsListener(ProcessoTabsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.onBackPressed();
   }
}
