/*
 * Opens the finance screen for the process of the tapped row, passing the fragment's self as the
 * caller.
 */
package app.ui.fees;

import android.view.View;
import android.widget.AdapterView;

import app.storage.model.FinancialRecord;

import app.account.AccountUtils;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final HonorariosFilterListFragment fragment;

    @Override  // android.widget.AdapterView$OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        HonorariosFilterListFragment fragment = this.fragment;
        // The position indexes items directly. This only works because TotalsCallback assigns
        // items and builds the adapter from the same list.
        FinancialRecord financialRecord = fragment.items.get(position);
        AccountUtils.openFinanceiro(fragment.getActivity(), financialRecord.processoUid, fragment.self);
    }

    public ItemClickListener(HonorariosFilterListFragment fragment) {
        this.fragment = fragment;
    }
}
