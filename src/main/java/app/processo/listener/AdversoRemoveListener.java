/*
 * Click handler bound to one adverso box: it removes that box's view from the fragment's
 * adversosLayout, so later saves no longer read the name typed in it.
 */
package app.processo.listener;

import android.view.View;

import app.ui.ClientBoxAdversoView;

public final class AdversoRemoveListener implements android.view.View.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public final ClientBoxAdversoView adversoView;

   public AdversoRemoveListener(ProcessoDetalheFragment fragment, ClientBoxAdversoView adversoView) {
      this.fragment = fragment;

      this.adversoView = adversoView;
   }

   @Override
   public final void onClick(View it) {
      this.fragment.adversosLayout.removeView(this.adversoView.view);
   }
}
