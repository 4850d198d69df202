/*
 * Feeds a ListView with FinancialRecord rows. Each row shows the description, joined client names,
 * due date, amount, installment number and a paid marker. Row views are reused through a holder
 * kept in each view's tag, so the findViewById lookups happen only when a new row is inflated.
 */
package app.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrerel.advogadoag.R;

import java.util.ArrayList;

import app.storage.model.FinancialRecord;
import app.ui.action.AppUtils;

public class MovFinAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<FinancialRecord> items;

	public MovFinAdapter(Context context, ArrayList<FinancialRecord> data) {
		this.context = context;
		this.items = data;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FinancialRecord item;
		View view;
		MovFinViewHolder holder;

		// With no recycled view, inflate a new row and cache its child views in a holder;
		// otherwise reuse the holder stored on the recycled view.
		if (convertView == null) {
			holder = new MovFinViewHolder();

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.lv_movfin_item, null);

			holder.processNumberText = (TextView) view.findViewById(R.id.txtMovFinNumeroProcesso);
			holder.clientNameText = (TextView) view.findViewById(R.id.txtMovFinNomeCliente);
			holder.dueDateText = (TextView) view.findViewById(R.id.txtMonFinDataVencimento);
			holder.amountText = (TextView) view.findViewById(R.id.txtMovFinValorParcela);
			holder.paidText = (TextView) view.findViewById(R.id.txtMovFinPago);
			holder.installmentText = (TextView) view.findViewById(R.id.txtMonFinParcela);

			view.setTag(holder);
		} else {
			holder = (MovFinViewHolder) convertView.getTag();
			view = convertView;
		}

		item = this.items.get(position);

		// Visibility is set in both branches because a recycled row may still show the marker of
		// its previous record.
		if (item.paid)
			holder.paidText.setVisibility(View.VISIBLE);
		else
			holder.paidText.setVisibility(View.GONE);

		holder.processNumberText.setText(item.description);
		holder.clientNameText.setText(AppUtils.joinNames(item.clientNames));
		holder.dueDateText.setText(AppUtils.formatDateTime(this.context, item.dueDate));
		// The amount is passed as a Float with an empty currency prefix.
		holder.amountText.setText(AppUtils.formatCurrency("", Float.valueOf(item.getAmount())));
		holder.installmentText.setText(String.valueOf(item.installmentNumber));

		view.setTag(holder);

		return view;
	}
}
