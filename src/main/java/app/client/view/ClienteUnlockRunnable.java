/*
 * When run, sets the client list activity's navigating flag back to false, allowing another
 * navigation once it executes.
 */
package app.client.view;

import com.solrerel.advogadoag.modulo.cliente.ClienteListActivity;

public final class ClienteUnlockRunnable implements Runnable {
    public final ClienteListActivity activity;

    public ClienteUnlockRunnable(ClienteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.navigating = false;
    }
}
