/*
 * Button handler of the number-required dialog: it moves focus to the fragment's process-number
 * field, so the user can type the missing value.
 */
package app.processo.listener;

import android.content.DialogInterface;

public final class FocusNumeroListener implements DialogInterface.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public FocusNumeroListener(ProcessoDetalheFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface di, int n) {
      this.fragment.numeroProcessoInput.requestFocus();
   }
}
