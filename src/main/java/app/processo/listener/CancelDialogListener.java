package app.processo.listener;

import android.content.DialogInterface;

/**
 * Shared stateless "no" button: the dialog closes, no clientes are created and the processo is not
 * saved.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

   public static final CancelDialogListener INSTANCE = new CancelDialogListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // No operation: simply allow the dialog to close without creating items.
   }
}
