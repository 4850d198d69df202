package app.client.adapter;

import android.widget.TextView;

/**
 * View holder of a lv_movfin_item row (MovFinAdapter; FinanceiroAdapter shows its rows through it).
 */
public class MovFinViewHolder {
	/**
	 * Only view references; this holder finds no views itself.
	 */
	public TextView processNumberText;
	public TextView clientNameText;
	public TextView dueDateText;
	public TextView amountText;
	public TextView paidText;
	public TextView installmentText;
}
