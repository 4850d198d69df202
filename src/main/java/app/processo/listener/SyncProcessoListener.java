package app.processo.listener;

import android.os.Handler;
import android.view.View;

import app.ui.ClientBoxView;

import h.j.c.AccountUtils;

public final class SyncProcessoListener implements android.view.View.OnClickListener {
   public final ProcessoDetailFragment fragment;

   public final ClientBoxView parte;

   public SyncProcessoListener(ProcessoDetailFragment fragment, ClientBoxView parte) {
      this.fragment = fragment;
      this.parte = parte;
   }

   @Override
   public final void onClick(View view) {
      ProcessoDetailFragment self = this.fragment;
      ClientBoxView it = this.parte;
      if (!self.busy) {
         self.busy = true;
         new Handler().postDelayed(new ResetFlagRunnable(self), 1000L);
         AccountUtils.r0(self.j(), it.label, true, true);
      }

   }
}
