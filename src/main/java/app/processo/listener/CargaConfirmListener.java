/*
 * Positive-button handler of the carga dialog: it copies the chosen date and the typed name into
 * the host's process, writes them through updateDataCarga, restores resize mode, confirms with a
 * snackbar and notifies subscribers.
 */
package app.processo.listener;

import android.content.DialogInterface;
import android.widget.TextView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.database.DatabaseManager;
import app.types.EventType;
import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * {@link DialogInterface.OnClickListener} that confirms a carga (case-load):
 * stores its start date and the person responsible in the process, persists
 * it and posts the carga events.
 */
public final class CargaConfirmListener implements DialogInterface.OnClickListener {
    public final ProcessoDetailFragment fragment;
    public final TextView responsavelInput;

    public CargaConfirmListener(ProcessoDetailFragment fragment, TextView responsavelInput) {
        this.fragment = fragment;
        this.responsavelInput = responsavelInput;
    }

    @Override
    public final void onClick(DialogInterface di, int wid) {
        ProcessoDetailFragment host = fragment;
        TextView responsavelInput = this.responsavelInput;

        host.processo.DataInicioCarga = host.dataCarga.toDate();
        host.processo.ResponsavelCarga = responsavelInput.getText().toString();

        // The manager is fetched again and initDaos runs first, so processoDao is ready before the
        // update.
        host.database = DatabaseManager.getInstance(host.getActivity());
        host.database.initDaos();
        host.database.processoDao.updateDataCarga(host.processo);

        AppUtils.setAdjustResize(host.getActivity());

        AppUtils.showSnackbar(host.getActivity(), R.string.cargaRealizada);

        // ALTERACAO_CARGA is posted before refreshProcesso reloads the host. The
        // count-recalculation event is posted only after the refresh.
        EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_CARGA));

        host.refreshProcesso();

        EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
    }
}
