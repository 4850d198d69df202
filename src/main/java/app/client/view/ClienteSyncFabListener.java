package app.client.view;

import android.view.View;

public final class ClienteSyncFabListener implements View.OnClickListener {
    public final ClientViewFragment fragment;

    public ClienteSyncFabListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.actionsMenu.a(true);
        h.j.c.l_2.r0(this.fragment.j(), this.fragment.clientId, false, false);
    }
}
