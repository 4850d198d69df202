/*
 * Dialog click handler that deletes one Cliente row by uid and records a delete operation for
 * sync. It then requests a sync, posts deletion and recount events, shows a snackbar and always
 * pops the fragment back stack. No other table is touched here.
 */
package app.ui.action;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.types.EventType;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public final class DeleteClienteListener implements DialogInterface.OnClickListener {
    public final FragmentActivity context;
    public final ClienteTO cliente;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = this.context;
        ClienteTO _cliente = this.cliente;
        DatabaseManager dbManager = DatabaseManager.getInstance(activity);
        dbManager.initDaos();
        BaseDao clienteDao = dbManager.clienteDao;
        String uid = _cliente.Uid;
        // Only rows whose uid matches are removed. A uid that matches nothing deletes zero rows,
        // but the sync record is still written.
        clienteDao.database.delete("Cliente", "uid = ?", new String[]{uid});
        clienteDao.recordSync(uid, "cliente", 3, SyncMode.NotOutOfSync);
        clienteDao.requestSync();
        EventBus.getDefault().post(new EvtBusMessage(EventType.EXCLUSAO_CLIENTE));
        AppUtils.hideKeyboard(activity);
        AppUtils.showSnackbar(activity, R.string.infoClienteRemovido);
        EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        // Unlike the other delete listeners, there is no flag here, so the back stack is popped on
        // every confirmed delete.
        activity.getSupportFragmentManager().popBackStack();
    }

    public DeleteClienteListener(FragmentActivity context, ClienteTO cliente) {
        this.context = context;
        this.cliente = cliente;
    }
}
