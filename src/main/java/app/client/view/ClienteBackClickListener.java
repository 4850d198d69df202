/*
 * Forwards a click on its view to the client list activity's onBackPressed, so the view acts like
 * the system back action.
 */
package app.client.view;

import android.view.View;

import com.solrerel.advogadoag.modulo.cliente.ClienteListActivity;

public final class ClienteBackClickListener implements View.OnClickListener {
    public final ClienteListActivity activity;

    public ClienteBackClickListener(ClienteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
