/*
 * Lists annotation entries, which are stored as Audiencia rows with Tipo 3. When an idProcesso
 * argument is given, only that process's entries are listed. When the id is blank, it lists
 * entries for all processes plus entries with no process. onCreateView sets up the views and the
 * database manager before the first load. Each load rebuilds the whole list into an
 * AudienciaAdapter whose listener is this fragment, so taps come back through onResult. While the
 * fragment is started, EventBus hearing-change messages trigger a reload.
 */
package app.anotacao;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.Callback;
import app.crypto.Pair;
import app.client.adapter.AudienciaAdapter;
import app.database.DatabaseManager;
import app.database.dao.AudienciaDao;
import app.types.EventType;
import app.ui.ListMenuFragment;
import app.ui.action.AppUtils;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;

import app.account.AccountUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class AnotacaoListFragment extends ListMenuFragment implements Callback {
	public View rootView;
	public DatabaseManager dbHelper;
	public RecyclerView recyclerView;
	public String processoId = "";
	/**
	 * Points at this fragment. It serves as the adapter's listener and as the route to the
	 * activity in onEvent.
	 */
	public AnotacaoListFragment listener;

	public AnotacaoListFragment() {
		super();
		this.menuResId = R.menu.acb_anotacaolist;
		this.menuItemId = R.id.mnuNovaAnotacao;
		this.listener = this;
	}

	@Override
	public void onMenuAction() {
		AccountUtils.openAnotacao(getActivity(), processoId, null, true);
	}

	public void loadAudiencias() {

		// dbHelper must already be set, which onCreateView does before the first call. initDaos
		// runs before audienciaDao is read.
		dbHelper.initDaos();
		AudienciaDao dao = dbHelper.audienciaDao;
		String processoId = this.processoId;
		ArrayList<AudienciaTO> collection = new ArrayList<>();
		LocalDateTime dataInicial = AppUtils.createLocalDateTimeWithSeconds(1930, 1, 1, 0, 0, 0, 1);
		// Produces the text 1930-01-01 00:00:00.000, a lower bound that only the second query
		// uses.
		String dataInicialStr = DateTimeFormat.forPattern("YYYY-MM-dd").print(dataInicial) + " 00:00:00.000";

		// anotações (Tipo = 3) ligadas a processos
		ArrayList<String> args = new ArrayList<>();
		String sql = " select "
				+ "            p.NumeroProcesso          ,p.Tribunal          ,p.Comarca          ,p.ParteContraria          ,p.Vara          ,tmp.uid          ,tmp.uidProcesso          ,tmp.DataAudiencia          ,tmp.Comentario          ,tmp.DuracaoMinutos          ,tmp.Tipo          ,tmp.Local          ,tmp.Resumo          ,tmp.AlarmId          ,tmp.ETag          ,tmp.AlarmeHora          ,tmp.IsOutOfSync    from Processo p "
				+ " join Audiencia tmp on (tmp.uIdProcesso = p.uId and tmp.Tipo = 3)  and 1 = 1 ";
		// The trailing 1 = 1 lets this optional filter be appended with "and". The id is bound
		// through the args array, which stays empty when there is no filter.
		if (!AppUtils.isBlank(processoId)) {
			sql = sql + " and p.uid = ? ";
			args.add(processoId);
		}
		sql = sql + " order by " + "DataAudiencia";
		Cursor cursor = dao.database.rawQuery(sql, args.toArray(new String[args.size()]));
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				AudienciaTO item = AudienciaTO.fromConsultaCursor(cursor);
				String uidProcesso = item.UidProcesso;
				// Client names are fetched with one extra query for each row that has a process
				// id.
				if (uidProcesso != null && !uidProcesso.equals("")) {
					item.setNomesClientes(dao.processoClienteDao.getNomesClientes(item.UidProcesso));
				}
				collection.add(item);
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		// sem processo informado, inclui também as anotações sem processo
		if (AppUtils.isBlank(processoId)) {
			String sqlAvulsas = " select uid       ,uidProcesso       ,DataAudiencia       ,Comentario       ,DuracaoMinutos       ,Tipo       ,Resumo       ,Local       ,AlarmId       ,AlarmeHora       ,IsOutOfSync       ,ETag    from Audiencia   where DataAudiencia >= \""
					+ dataInicialStr + "\"      and tipo = 3      and (" + "uidProcesso" + " is null or "
					+ "uidProcesso" + " = '')    order by " + "DataAudiencia";
			// This query selects only Audiencia columns, so it is read with fromCursor rather than
			// fromConsultaCursor. Its date bound is compared with DataAudiencia as a quoted
			// string.
			Cursor cursorAvulsas = dao.database.rawQuery(sqlAvulsas, null);
			try {
				cursorAvulsas.moveToFirst();
				while (!cursorAvulsas.isAfterLast()) {
					collection.add(AudienciaTO.fromCursor(cursorAvulsas));
					cursorAvulsas.moveToNext();
				}
			} finally {
				cursorAvulsas.close();
			}
		}

		// Each query is ordered by date on its own, but the entries without a process are appended
		// after the first set. The merged list is therefore sorted again using AudienciaTO's
		// natural order.
		Collections.sort(collection);
		firstView.setVisibility(collection.size() == 0 ? View.VISIBLE : View.GONE);
		secondView.setVisibility(collection.size() == 0 ? View.GONE : View.VISIBLE);

		AudienciaAdapter adapter = new AudienciaAdapter(rootView.getContext(), collection);
		adapter.listener = listener;
		recyclerView.setAdapter(adapter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.title = getString(R.string.processo) + " / " + getString(R.string.anotacoes);
		AppUtils.logEvent(null, "AnotacaoListFragment", "Telas", "Telas");

		rootView = inflater.inflate(R.layout.generic_list, container, false);
		firstView = rootView.findViewById(R.id.empty);
		secondView = rootView.findViewById(R.id.notEmpty);

		dbHelper = DatabaseManager.getInstance(getActivity());
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			processoId = bundle.getString("idProcesso");
		}

		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recList);
		recyclerView.setLayoutManager(llm);

		this.loadAudiencias();
		return rootView;
	}

	@Override
	public void onResult(Object result) {
		// When pending is set, the call returns at once, so no refresh is scheduled and no entry
		// is opened.
		if (this.pending) {
			return;
		}
		this.scheduleRefresh();

		// A non-null result must be a Pair whose second element is the entry id as a String. A
		// null result only schedules the refresh.
		if (result != null) {
			AccountUtils.openAnotacao(getActivity(), this.processoId, (String) ((Pair) result).second, true);
		}
	}

	// interface do activity

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop keeps events from reaching this fragment
		// while it is stopped.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe
	public void onEvent(EvtBusMessage event) {
		// Edit and delete messages reload the list on the thread that posted them.
		if (event.code == EventType.ALTERACAO_AUDIENCIA || event.code == EventType.EXCLUSAO_AUDIENCIA) {
			loadAudiencias();
		}
		if (event.code == EventType.SYNC_ALTERACAO_AUDIENCIA) {
			// Sync changes reload through runOnUiThread, because loadAudiencias updates views and
			// the message may arrive on another thread.
			this.listener.getActivity().runOnUiThread(this::loadAudiencias);
		}
	}

}
