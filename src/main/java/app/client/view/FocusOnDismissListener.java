/*
 * OK button handler for the missing-name dialog; it returns focus to the name field so it can be
 * filled in.
 */
package app.client.view;

import android.content.DialogInterface;

public final class FocusOnDismissListener implements DialogInterface.OnClickListener {
    public final ClienteDetalheFragment fragment;

    public FocusOnDismissListener(ClienteDetalheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.nomeEdit.requestFocus();
    }
}
