/*
 * Click handler for the head client box's button: it appends another, removable client box through
 * the fragment's createClienteView(false).
 */
package app.processo.listener;

import android.view.View;

public final class AddClienteListener implements android.view.View.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public AddClienteListener(ProcessoDetalheFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      this.fragment.createClienteView(false);
   }
}
