package app.client.view;

import android.content.DialogInterface;

import com.solrerel.advogadoag.R;

import app.database.DatabaseManager;
import app.types.SyncMode;

public final class ForceSyncDialogListener implements DialogInterface.OnClickListener {
    public final ClientViewFragment fragment;

    public ForceSyncDialogListener(ClientViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DatabaseManager um = DatabaseManager.getInstance(fragment.j());
        um.initDaos();
        fragment.client.IsOutOfSync = false;
        um.processDao.updateSyncMode(this.fragment.client, SyncMode.ForceReceive);
        f.b.c.i_2.a builder = new f.b.c.i_2.a(this.fragment.fragment.n());
        builder.a.f = "Dentro de alguns segundos os novos dados estarao disponiveis.";
        builder.e(R.string.ok, null);
        builder.h();
    }
}
