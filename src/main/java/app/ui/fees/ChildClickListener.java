/*
 * Handles a tap on a child row of an expandable list whose records are grouped by month, and opens
 * the finance screen for the tapped record's process.
 */
package app.ui.fees;

import android.view.View;
import android.widget.ExpandableListView;

import com.solrerel.advogadoag.modulo.financeiro.FinanceiroListActivity;

import app.storage.model.FinancialRecord;

import app.account.AccountUtils;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final FinanceiroListActivity activity;

    @Override  // android.widget.ExpandableListView$OnChildClickListener
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        FinanceiroListActivity activity = this.activity;
        activity.currentGroup = groupPosition;
        activity.months.get(groupPosition);
        // The group position indexes months, that month key selects a list in entriesByMonth, and
        // childPosition picks the record; for example, group 2 and child 0 give the first record
        // of the third month.
        FinancialRecord financialRecord = activity.entriesByMonth.get(activity.months.get(groupPosition)).get(childPosition);
        FinanceiroListActivity target = activity.activity;
        AccountUtils.openFinanceiro(target, financialRecord.processoUid, target);
        // Returning false reports the click as not consumed to the ExpandableListView.
        return false;
    }

    public ChildClickListener(FinanceiroListActivity activity) {
        this.activity = activity;
    }
}
