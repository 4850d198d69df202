package app.ui.action;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.types.EventType;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;

import f.m.b.e_2;

public final class DeleteClienteListener implements DialogInterface.OnClickListener {
    public final e_2 context;
    public final ClienteTO cliente;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        e_2 activity = this.context;
        ClienteTO _cliente = this.cliente;
        DatabaseManager dbManager = DatabaseManager.getInstance(activity);
        dbManager.initDaos();
        BaseDao clienteDao = dbManager.clienteDao;
        String uid = _cliente.Uid;
        clienteDao.database.delete("Cliente", "uid = ?", new String[]{uid});
        clienteDao.addPendingOperation(uid, "cliente", 3, SyncMode.NotOutOfSync);
        clienteDao.requestSync();
        p.b.a.c.b().g(new EvtBusMessage(EventType.EXCLUSAO_CLIENTE));
        AppUtils.hideKeyboard(activity);
        AppUtils.showSnackbar(activity, R.string.infoClienteRemovido);
        p.b.a.c.b().g(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        activity.o().X();
    }

    public DeleteClienteListener(e_2 context, ClienteTO cliente) {
        this.context = context;
        this.cliente = cliente;
    }
}
