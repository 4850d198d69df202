/*
 * Lists the andamentos of one processo, with an empty-state view when there are none. onCreateView
 * sets the toolbar title, logs the screen, reads the processo id from the "idProcesso" argument
 * and loads the list. loadAndamentos queries the DAO and installs a fresh AndamentoAdapter over
 * the result. A sync message arriving while the fragment is started reloads the list on the UI
 * thread. busy with scheduleRefresh gives a one-second tap guard, and openShareChooser wraps a
 * share intent in a chooser.
 */
package app.andamento.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AndamentoTO;

import app.client.adapter.AndamentoAdapter;
import app.database.DatabaseManager;
import app.fees.ToolbarFragment;
import app.types.EventType;
import app.ui.action.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** The andamentos (case progress entries) of one processo; each one can be shared as text. */
public class AndamentoListFragment extends ToolbarFragment {
	public View rootView;
	public View emptyView;
	public View notEmptyView;
	public RecyclerView recyclerView;
	public DatabaseManager database;
	/**
	 * Stays "" when the fragment has no arguments; Bundle.getString gives null when the key is
	 * absent.
	 */
	public String processoId = "";
	public boolean busy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// title is inherited from ToolbarFragment.
		this.title = getString(R.string.processo) + " / " + getString(R.string.andamento);
		AppUtils.logEvent(null, "AndamentoListFragment", "Telas", "Telas");

		rootView = inflater.inflate(R.layout.andamento_list, container, false);
		emptyView = rootView.findViewById(R.id.empty);
		notEmptyView = rootView.findViewById(R.id.notEmpty);

		database = DatabaseManager.getInstance(getActivity());
		Bundle bundle = getArguments();
		if (bundle != null) {
			processoId = bundle.getString("idProcesso");
		}

		recyclerView = rootView.findViewById(R.id.recList);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		loadAndamentos();
		return rootView;
	}

	public void loadAndamentos() {
		// DAOs are opened for the query and closed again before any view is touched.
		database.initDaos();
		List<AndamentoTO> andamentos = database.andamentoDao.findByProcesso(processoId, false);
		database.closeDaos();

		// Exactly one of the two views is visible.
		emptyView.setVisibility(andamentos.size() == 0 ? View.VISIBLE : View.GONE);
		notEmptyView.setVisibility(andamentos.size() == 0 ? View.GONE : View.VISIBLE);

		// A new adapter is built on every load and receives this fragment.
		recyclerView.setAdapter(new AndamentoAdapter(this, andamentos));
	}

	/** Ignores further taps for one second. */
	public void scheduleRefresh() {
		busy = true;
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one, such as the main thread.
		new Handler().postDelayed(() -> busy = false, 1000L);
	}

	public void openShareChooser(Intent shareIntent) {
		startActivity(Intent.createChooser(shareIntent, getText(R.string.andamento)));
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Default delivery runs on the posting thread, hence the switch to the UI thread before
	 * reloading.
	 */
	@Subscribe
	public void onEvent(EvtBusMessage event) {
		// After the fragment is detached getActivity is null and the message is dropped.
		if (event.code == EventType.SYNC_ALTERACAO_ANDAMENTO && getActivity() != null) {
			getActivity().runOnUiThread(this::loadAndamentos);
		}
	}
}
