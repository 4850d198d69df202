/*
 * Click handler of a client box in the detail screen: it opens that client's screen from the box
 * label, and it uses the fragment's clickLocked flag to ignore repeated clicks.
 */
package app.processo.listener;

import android.os.Handler;
import android.view.View;

import app.ui.ClientBoxView;

import app.account.AccountUtils;

public final class OpenClienteListener implements android.view.View.OnClickListener {
   public final ProcessoDetailFragment fragment;

   public final ClientBoxView parte;

   public OpenClienteListener(ProcessoDetailFragment fragment, ClientBoxView parte) {
      this.fragment = fragment;
      this.parte = parte;
   }

   @Override
   public final void onClick(View view) {
      ProcessoDetailFragment self = this.fragment;
      ClientBoxView it = this.parte;
      // The lock is set before opening, and ResetFlagRunnable is posted to run 1000 ms later on
      // this thread's Handler. Clicks that arrive while the flag is still set do nothing.
      if (!self.clickLocked) {
         self.clickLocked = true;
         new Handler().postDelayed(new ResetFlagRunnable(self), 1000L);
         AccountUtils.openCliente(self.getActivity(), it.label, true, true);
      }

   }
}
