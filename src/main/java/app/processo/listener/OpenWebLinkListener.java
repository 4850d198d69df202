/*
 * Click handler of the web-link button: it opens the URL in the fragment's link field. The text is
 * read at click time, not when the listener is bound.
 */
package app.processo.listener;

import android.view.View;

import app.ui.action.AppUtils;

public final class OpenWebLinkListener implements android.view.View.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public OpenWebLinkListener(ProcessoDetalheFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      AppUtils.openUrl(this.fragment.getActivity(), this.fragment.linkInput.getText().toString());
   }
}
