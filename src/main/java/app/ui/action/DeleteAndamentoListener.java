package app.ui.action;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.types.EventType;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AndamentoTO;

import f.m.b.e_2;

public final class DeleteAndamentoListener implements DialogInterface.OnClickListener {
	public final e_2 activity;
	public final AndamentoTO andamento;
	public final boolean showNavigation;

	@Override
	public final void onClick(DialogInterface anInterface, int _i) {
		e_2 _activity = this.activity;
		AndamentoTO _andamento = this.andamento;
		boolean _showNavigation = this.showNavigation;
		DatabaseManager datasource = DatabaseManager.getInstance(_activity);
        datasource.initDaos();
        BaseDao andamentoDao = datasource.andamentoDao;
        String uid = _andamento.Uid;
        andamentoDao.database.delete("Andamento", "uId = ?", new String[]{uid});
        andamentoDao.addPendingOperation(uid, "andamento", 3, SyncMode.NotOutOfSync);
        andamentoDao.requestSync();
        p.b.a.c.b().g(new EvtBusMessage(EventType.EXCLUSAO_ANDAMENTO));
        AppUtils.hideKeyboard(_activity);
        AppUtils.showSnackbar(_activity, R.string.infoAndamentoRemovido);
        p.b.a.c.b().g(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        if (!_showNavigation) {
            _activity.o().X();
        }
	}

	public DeleteAndamentoListener(e_2 activity, AndamentoTO andamento, boolean showNavigation) {
		this.activity = activity;
		this.andamento = andamento;
		this.showNavigation = showNavigation;
	}
}
