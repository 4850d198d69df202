/*
 * Opens the client screen for the client box's label. The fragment's initialized flag acts as a
 * one-second guard, so repeated quick taps open it only once.
 */
package app.ui.fees;

import android.os.Handler;
import android.view.View;

import app.ui.ClientBoxView;

import app.account.AccountUtils;

public final class DelayedClickListener implements View.OnClickListener {
    public final FeesViewFragment fragment;
    public final ClientBoxView clientBox;

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeesViewFragment fragment = this.fragment;
        ClientBoxView clientBox = this.clientBox;
        // The flag is set before navigating and cleared by ResetFlagRunnable 1000 ms later, so
        // taps in between do nothing. The Handler is bound to the calling thread's looper, which
        // is the UI thread for a click.
        if (!fragment.initialized) {
            fragment.initialized = true;
            new Handler().postDelayed(new ResetFlagRunnable(fragment), 1000);
            AccountUtils.openCliente(fragment.getActivity(), clientBox.label, true, true);
        }
    }

    public DelayedClickListener(FeesViewFragment fragment, ClientBoxView clientBox) {
        this.fragment = fragment;
        this.clientBox = clientBox;
    }
}
