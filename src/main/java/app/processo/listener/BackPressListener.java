/*
 * Click handler that forwards a view click to the list activity's onBackPressed, so a button in
 * the screen acts like the Back key.
 */
package app.processo.listener;

import android.view.View;

import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

public final class BackPressListener implements android.view.View.OnClickListener {
   public final ProcessoListActivity activity;

   public BackPressListener(ProcessoListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      this.activity.onBackPressed();
   }
}
