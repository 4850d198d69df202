/*
 * Click handler bound to one non-head client box: it removes that box's view from the fragment's
 * clientesLayout. After that, collectClienteNames and saveProcesso no longer see the name typed in
 * it.
 */
package app.processo.listener;

import android.view.View;

import app.ui.ClientBoxView2;

public final class RemoveClienteListener implements android.view.View.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public final ClientBoxView2 clienteView;

   public RemoveClienteListener(ProcessoDetalheFragment fragment, ClientBoxView2 clienteView) {
      this.fragment = fragment;

      this.clienteView = clienteView;
   }

   @Override
   public final void onClick(View it) {
      ProcessoDetalheFragment self = this.fragment;
      ClientBoxView2 clienteView = this.clienteView;

      View boxView = clienteView.view;


      self.clientesLayout.removeView(boxView);
   }
}
