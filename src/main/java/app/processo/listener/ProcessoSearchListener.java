/*
 * Query listener that reloads the list activity's processes on every text change and on submit,
 * passing the raw query. Both callbacks return true, which tells the SearchView the event was
 * handled.
 */
package app.processo.listener;

import androidx.appcompat.widget.SearchView;

import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

/**
 * Listener for {@link androidx.appcompat.widget.SearchView} events. Both
 * callbacks hand the query text to the activity.
 */
public class ProcessoSearchListener implements SearchView.OnQueryTextListener {
    public final ProcessoListActivity activity;

    public ProcessoSearchListener(ProcessoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.loadProcessos(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        activity.loadProcessos(newText);
        return true;
    }
}
