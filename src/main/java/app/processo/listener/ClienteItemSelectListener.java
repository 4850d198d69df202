/*
 * Item handler for the client-picker dialog: it writes the chosen name into the target text field.
 * The clicked index is looked up in the same array the dialog lists.
 */
package app.processo.listener;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ClienteItemSelectListener implements android.content.DialogInterface.OnClickListener {
   public final EditText input;

   public final CharSequence[] items;

   public ClienteItemSelectListener(EditText input, CharSequence[] items) {
      this.input = input;
      this.items = items;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      this.input.setText(this.items[i]);
   }
}
