/*
 * Click handler for the head adverso box's button: it appends another, removable adverso box
 * through the fragment's createAdversoView(false).
 */
package app.processo.listener;

import android.view.View;

public final class AddAdversoListener implements android.view.View.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public AddAdversoListener(ProcessoDetalheFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      this.fragment.createAdversoView(false);
   }
}
