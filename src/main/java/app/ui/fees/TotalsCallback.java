/*
 * Receives a TotalsTask result on the UI thread. If the fragment is still attached, it writes the
 * filter title, the installment count and the total, then shows the records through a new
 * MovFinAdapter.
 */
package app.ui.fees;

import com.solrerel.advogadoag.R;

import app.client.adapter.MovFinAdapter;

import app.storage.model.FinancialRecord;

import app.ui.action.AppUtils;

import java.util.ArrayList;

public class TotalsCallback implements HonorariosFilterListFragment.TotalsTask.ResultListener {

	public final HonorariosFilterListFragment fragment;
	
	public TotalsCallback(HonorariosFilterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(ArrayList<FinancialRecord> result,
			long totalCount, long totalValue, int filterType) {

		// Garante que o fragmento ainda eh valido. O usuario
		// pode ter saido durante a execucao da thread
		if (fragment.isAdded()) {

			// Filter 0 gets the overdue title, and any other value gets the paid title, matching
			// the task's query split.
			if (filterType == 0) {
				fragment.infoLabel.setText(R.string.honorariosEmAtraso);
			} else {
				fragment.infoLabel.setText(R.string.honorariosPagos);
			}

			fragment.infoValue1.setText(String.valueOf(totalCount));
			// The sum is divided by 100 as a float before formatting; for example, 12345 becomes
			// 123.45.
			fragment.infoValue2.setText(AppUtils.formatCurrency("",
					((float) totalValue) / 100));

			// limpa e atualiza a listview
			try {
				// items is replaced before the adapter is built, so ItemClickListener positions
				// match the rows. If building the adapter throws, the error is logged and the old
				// adapter stays, but items already holds the new list.
				fragment.items = result;
				MovFinAdapter adapter = new MovFinAdapter(
						fragment.rootView.getContext(), fragment.items);
				fragment.listView.setAdapter(adapter);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

}
