package app.client.view;

import android.view.View;

public final class ClienteAddFabListener implements View.OnClickListener {
    public final ClientViewFragment fragment;

    public ClienteAddFabListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.actionsMenu != null) {
            this.fragment.actionsMenu.a(true);
        }
        h.j.c.l_2.u0(this.fragment.j(), null, this.fragment.nameText.getText().toString(), false);
    }
}
