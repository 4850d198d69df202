/*
 * When run, reloads the client list with a null name filter, the same value the search listener
 * sends for an empty query.
 */
package app.client.view;

import com.solrerel.advogadoag.modulo.cliente.ClienteListActivity;

public final class ClienteRefreshRunnable implements Runnable {
    public final ClienteListActivity activity;

    public ClienteRefreshRunnable(ClienteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadClients(null);
    }
}
