/*
 * Shows fee installments filtered as overdue (filter 0) or paid (any other value), with a count
 * and money total above the list. loadFilter creates a TotalsTask. The task runs the totals query
 * at construction, loads the records in the background, and hands both to TotalsCallback on the UI
 * thread, which fills the labels and sets a new adapter. The two filter layouts switch modes, and
 * list taps open the record's process. While started, the fragment listens on the EventBus and
 * reloads the current filter on finance or fee-sync events.
 */
package app.ui.fees;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.callback.Listener;

import app.database.DatabaseManager;

import app.database.dao.BaseDao;

import app.storage.model.FinancialRecord;

import app.fees.ToolbarFragment;

import app.types.EventType;

import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HonorariosFilterListFragment extends ToolbarFragment implements
		Listener {

	/**
	 * Set to this instance in the constructor. The event handler and ItemClickListener use it as
	 * the caller reference.
	 */
	public HonorariosFilterListFragment self;
	/**
	 * Remembered so that event-driven reloads reuse whichever filter is active.
	 */
	public int filterType = 0;
	public View rootView;
	/**
	 * Null until the first result arrives, then replaced by each TotalsCallback result.
	 * ItemClickListener indexes it by row position, so it must stay the list given to the adapter.
	 */
	public ArrayList<FinancialRecord> items;
	public ListView listView;
	public TextView infoLabel;
	public TextView infoValue1;
	public TextView infoValue2;

	/**
	 * The constructor runs on the caller's thread and does the count-and-sum query there.
	 * doInBackground loads the records. onPostExecute delivers both together.
	 */
	public static class TotalsTask extends AsyncTask {

		public int filterType;
		public ProgressDialog progressDialog;
		public long totalCount = 0;
		/**
		 * TotalsCallback divides this sum by 100 for display; for example, 12345 is formatted as
		 * 123.45.
		 */
		public long totalValue = 0;
		public ResultListener listener;
		/**
		 * Held weakly, so get() may return null once the context has been collected.
		 */
		public WeakReference<Context> contextRef;

		public interface ResultListener {
			void onResult(ArrayList<FinancialRecord> result, long totalCount,
					long totalValue, int filterType);
		}

		public TotalsTask(Context context, Integer filterType) {
			contextRef = new WeakReference<Context>(context);
			this.filterType = filterType;
			DatabaseManager db = DatabaseManager.getInstance(context);
			db.initDaos();
			BaseDao dao = db.feeInstallmentDao;

			// quantidade e soma das parcelas em atraso (0) ou pagas (1)
			ArrayList<Long> totais = new ArrayList<Long>();
			// For filter 0, this counts unpaid installments whose due date, compared as YYYYMMDD
			// strings, falls before today's local date. Otherwise it counts every paid
			// installment. The trailing order by does not change the single aggregate row.
			String sql = (this.filterType == 0
					? " select count(*), sum(hp.ValorParcela)  from honorarioparcela hp  LEFT JOIN Processo p on p.uid = hp.uIDProcesso "
							+ " where strftime(\"%Y%m%d\", hp.DataVencimento) <        strftime(\"%Y%m%d\", datetime('now','localtime'))   and hp.Paga = 0 "
					: " select count(*), sum(hp.ValorParcela)  from honorarioparcela hp  LEFT JOIN Processo p on p.uid = hp.uIDProcesso "
							+ " where hp.Paga = 1 ")
					+ " order by hp.DataVencimento ";
			try (Cursor cursor = dao.database.rawQuery(sql, null)) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					// The count goes to index 0 and the sum to index 1 of totais, matching the
					// reads just below.
					totais.add(cursor.getLong(0));
					totais.add(cursor.getLong(1));
				}
			}
			totalCount = totais.get(0);
			totalValue = totais.get(1);

			// The blocking, non-cancelable dialog appears only above 50 matches: 51 shows it, 50
			// does not. onPostExecute dismisses it.
			if (totalCount > 50) {
				progressDialog = new ProgressDialog(contextRef.get());
				progressDialog.setTitle(context
						.getText(R.string.processando));
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(context.getText(R.string.aguarde));
				progressDialog.show();
			}
		}

		/**
		 * Asks the dao for list type 0 or 1 to match the totals query. On any exception it logs
		 * and returns an empty list, so the totals still display with no rows.
		 */
		@Override
		public Object doInBackground(Object[] arg0) {
			ArrayList<FinancialRecord> items = new ArrayList<>();
			try {
				DatabaseManager db = DatabaseManager
						.getInstance(contextRef.get());
				db.initDaos();
				items = db.feeInstallmentDao
						.carregarHonorariosLista(this.filterType == 0 ? 0 : 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return items;
		}

		@Override
		public void onPostExecute(Object result) {
			ArrayList<FinancialRecord> items = (ArrayList<FinancialRecord>) result;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (listener != null) {
				listener.onResult(items, totalCount, totalValue, filterType);
			}
		}
	}

	public HonorariosFilterListFragment() {
		super.menuResId = -1;
		self = this;
	}

	/**
	 * Stores the filter first, then starts a fresh task on every call. Tasks still running also
	 * report through their own callback, so whichever finishes last sets the list.
	 */
	public void loadFilter(int filterType) {
		this.filterType = filterType;

		TotalsTask task = new TotalsTask(getContext(), filterType);
		task.listener = new TotalsCallback(HonorariosFilterListFragment.this);
		// doInBackground ignores this argument and reads the filterType given to the constructor.
		task.execute(new Integer[] { filterType });

	}

	/**
	 * The list and info views must be bound before loadFilter runs, because its callback writes to
	 * them. The screen always opens on filter 0, without changing the label colors.
	 */
	@Override
	public View onCreateView(final LayoutInflater paramLayoutInflater,
			final ViewGroup paramViewGroup, final Bundle paramBundle) {

		title = getString(R.string.honorarios);

		AppUtils.logEvent(null, "HonorariosFilterListFragment", "Telas",
				"Telas");
		rootView = paramLayoutInflater.inflate(R.layout.honorarios_filter,
				paramViewGroup, false);
		listView = (ListView) rootView.findViewById(R.id.lvHonorariosFilter);
		infoLabel = (TextView) rootView.findViewById(R.id.txtFilterInfo1);
		infoValue1 = (TextView) rootView.findViewById(R.id.txtFilterInfo1Val);
		infoValue2 = (TextView) rootView.findViewById(R.id.txtFilterInfo2Val);

		LinearLayout layAtrasados = (LinearLayout) rootView
				.findViewById(R.id.layFilterAtrasados);
		LinearLayout layPagos = (LinearLayout) rootView
				.findViewById(R.id.layFilterPagos);

		final TextView tvAtrasados = (TextView) rootView
				.findViewById(R.id.txtFilterAtrasados);
		final TextView tvPagos = (TextView) rootView
				.findViewById(R.id.txtFilterPagos);

		layAtrasados.setOnClickListener(new OverdueFilterClickListener(this,
				tvAtrasados, tvPagos));
		layPagos.setOnClickListener(new PaidFilterClickListener(this,
				tvAtrasados, tvPagos));

		listView.setOnItemClickListener(new ItemClickListener(this));
		loadFilter(0);
		setHasOptionsMenu(true);
		return rootView;

	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * With EventBus's default thread mode, this runs on the posting thread. The financial-change
	 * event calls loadFilter directly, while the sync event goes through runOnUiThread. The two
	 * checks are independent.
	 */
	@Subscribe
	public void onEvent(EvtBusMessage message) {

		if (message.code == EventType.ALTERACAO_FINANCEIRO) {
			loadFilter(filterType);
		}

		if (message.code == EventType.SYNC_ALTERACAO_HONORARIOS) {

			self.getActivity().runOnUiThread(new RefreshRunnable(this));

		}
	}

}
