/*
 * Reloads the client list on every text change and on submit, passing the typed text as the name
 * filter.
 */
package app.client.view;

import androidx.appcompat.widget.SearchView;

import com.solrerel.advogadoag.modulo.cliente.ClienteListActivity;

public class ClienteSearchListener implements SearchView.OnQueryTextListener {
    public final ClienteListActivity activity;

    public ClienteSearchListener(ClienteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query is passed as null instead of an empty string; returning true marks the
        // event handled.
        String nameLike = query.equals("") ? null : query;
        this.activity.loadClients(nameLike);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String nameLike = newText.equals("") ? null : newText;
        this.activity.loadClients(nameLike);
        return true;
    }
}
