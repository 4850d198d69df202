/*
 * Feeds an expandable list in which each group is one month and its children are that month's
 * financial records. Both come from the constructor: the month list sets the group order, and the
 * map gives each month's records under the same key object. Group rows are built here. Child rows
 * are built by the fees list adapter, so a record looks the same in both places.
 */
package app.shared.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solrerel.advogadoag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.client.adapter.MovFinAdapter;
import app.storage.model.FinancialRecord;
import app.storage.model.LabeledValue;
import app.ui.action.AppUtils;

/**
 * The months of the year (label "MM/YYYY", amount = paid, ratio = pending) and their installments.
 */
public class FinanceiroAdapter extends BaseExpandableListAdapter {
	public Context context;
	public List<LabeledValue> months;
	/**
	 * Every entry of months must be a key here; a missing key makes the lookups in
	 * getChildrenCount, getChild and getChildView get null.
	 */
	public HashMap<LabeledValue, ArrayList<FinancialRecord>> entriesByMonth;

	public FinanceiroAdapter(Context context, List<LabeledValue> months, HashMap<LabeledValue, ArrayList<FinancialRecord>> entriesByMonth) {
		this.context = context;
		this.months = months;
		this.entriesByMonth = entriesByMonth;
	}

	@Override
	public int getGroupCount() {
		return this.months.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.entriesByMonth.get(this.months.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.months.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.entriesByMonth.get(this.months.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so they change when the lists change; that is why hasStableIds
		// returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is and only its three texts are rewritten.
		if (view == null)
			view = LayoutInflater.from(this.context).inflate(R.layout.lv_financeiro_grupo, parent, false);

		LabeledValue month = this.months.get(groupPosition);
		((TextView) view.findViewById(R.id.txtFinMesAno)).setText(month.label);
		((TextView) view.findViewById(R.id.txtFinPago)).setText(AppUtils.formatCurrency("", Float.valueOf(month.amount)));
		((TextView) view.findViewById(R.id.txtFinPendente)).setText(AppUtils.formatCurrency("", Float.valueOf(month.ratio)));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// the installment rows are the ones of the fees list (MovFinAdapter)
		return new MovFinAdapter(this.context, this.entriesByMonth.get(this.months.get(groupPosition))).getView(childPosition, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as selectable, so the list delivers child clicks.
		return true;
	}
}
