/*
 * Dialog click handler that deletes one Andamento row by uid and records a delete operation for
 * sync. It then requests a sync, posts EventBus events and updates the UI. All of it runs on the
 * thread that delivers the dialog click.
 */
package app.ui.action;

import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.types.EventType;
import app.types.SyncMode;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AndamentoTO;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public final class DeleteAndamentoListener implements DialogInterface.OnClickListener {
	public final FragmentActivity activity;
	public final AndamentoTO andamento;
	public final boolean showNavigation;

	@Override
	public final void onClick(DialogInterface anInterface, int _i) {
		FragmentActivity _activity = this.activity;
		AndamentoTO _andamento = this.andamento;
		boolean _showNavigation = this.showNavigation;
		DatabaseManager datasource = DatabaseManager.getInstance(_activity);
        // initDaos must run before andamentoDao is read, so that the DAO field is populated.
        datasource.initDaos();
        BaseDao andamentoDao = datasource.andamentoDao;
        String uid = _andamento.Uid;
        andamentoDao.database.delete("Andamento", "uId = ?", new String[]{uid});
        // The sync record is written after the local delete, with the same operation code 3 that
        // the other delete listeners pass.
        andamentoDao.recordSync(uid, "andamento", 3, SyncMode.NotOutOfSync);
        andamentoDao.requestSync();
        // The deletion event is posted before the recount event, after the keyboard and snackbar
        // steps have been queued between them.
        EventBus.getDefault().post(new EvtBusMessage(EventType.EXCLUSAO_ANDAMENTO));
        AppUtils.hideKeyboard(_activity);
        AppUtils.showSnackbar(_activity, R.string.infoAndamentoRemovido);
        EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        // When navigation is not shown, pops the current fragment off the back stack to leave this
        // screen.
        if (!_showNavigation) {
            _activity.getSupportFragmentManager().popBackStack();
        }
	}

	public DeleteAndamentoListener(FragmentActivity activity, AndamentoTO andamento, boolean showNavigation) {
		this.activity = activity;
		this.andamento = andamento;
		this.showNavigation = showNavigation;
	}
}
