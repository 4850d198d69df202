package app.client.view;

import android.view.View;

public final class ClienteCallFabListener implements View.OnClickListener {
    public final ClientViewFragment fragment;

    public ClienteCallFabListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.actionsMenu != null) {
            this.fragment.actionsMenu.a(true);
        }
        h.j.c.l_2.t0(this.fragment.j(), this.fragment.clientId);
    }
}
