package app.processo.listener;

import android.content.DialogInterface;

/**
 * Shared stateless listener for buttons that only close the dialog.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No operation: simply allow the dialog to close.
    }
}
