/*
 * Dialog click handler that deletes a processo and its rows in Andamento, ProcessoCliente,
 * HonorarioParcela and Audiencia by the processo uid. It records a single sync delete, requests a
 * sync, posts deletion and recount events and optionally navigates back.
 */
package app.ui.action;

import android.app.Activity;
import android.content.DialogInterface;

import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.types.EventType;
import app.types.SyncMode;

import com.solrerel.advogadoag.MainActivity;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import org.greenrobot.eventbus.EventBus;

public final class DeleteProcessoListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final ProcessoTO processo;
	public final boolean navigateBack;
	public final MainActivity mainActivity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Activity _activity = this.activity;
		ProcessoTO _processo = this.processo;
		boolean _navigateBack = this.navigateBack;
		DatabaseManager dbmanager = DatabaseManager.getInstance(_activity);
		dbmanager.initDaos();
		BaseDao processoDao = dbmanager.processoDao;
		String uid = _processo.Uid;
		// Remove the process together with its dependent records
		processoDao.database.delete("Andamento", "uIDProcesso = ?", new String[]{uid});
		processoDao.database.delete("ProcessoCliente", "uIDProcesso = ?", new String[]{uid});
		// Only one sync record is written, for the processo uid; the dependent rows removed here
		// get no sync records of their own.
		processoDao.database.delete("Processo", "uid = ?", new String[]{uid});
		processoDao.database.delete("HonorarioParcela", "uIDProcesso = ?", new String[]{uid});
		processoDao.database.delete("Audiencia", "uidProcesso = ?", new String[]{uid});
		processoDao.recordSync(uid, "processo", 3, SyncMode.NotOutOfSync);
		processoDao.requestSync();
		EventBus.getDefault().post(new EvtBusMessage(EventType.EXCLUSAO_PROCESSO));
		EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
		AppUtils.hideKeyboard(_activity);
		// Navigates back when the flag is true, the opposite sense of the andamento and audiencia
		// flags. No snackbar is shown for this delete.
		if (_navigateBack) {
			_activity.onBackPressed();
		}
	}

	public DeleteProcessoListener(Activity activity, ProcessoTO processo, boolean navigateBack, MainActivity mainActivity) {
		this.activity = activity;
		this.processo = processo;
		this.navigateBack = navigateBack;
		this.mainActivity = mainActivity;
	}
}
