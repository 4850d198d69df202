/*
 * Switches the list to paid installments by colouring the paid label redtext, the overdue label
 * black, and reloading with filter 1. OverdueFilterClickListener does the mirror image, so after
 * either click exactly one label is red. Colours are set before loading, so they change even while
 * the query runs.
 */
package app.ui.fees;

import android.view.View;
import android.widget.TextView;

import com.solrerel.advogadoag.R;

public final class PaidFilterClickListener implements View.OnClickListener {
    public final HonorariosFilterListFragment fragment;
    public final TextView overdueLabel;
    public final TextView paidLabel;

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        HonorariosFilterListFragment fragment = this.fragment;
        TextView overdueLabel = this.overdueLabel;
        TextView paidLabel = this.paidLabel;
        overdueLabel.setTextColor(fragment.getResources().getColor(R.color.black));
        paidLabel.setTextColor(fragment.getResources().getColor(R.color.redtext));
        fragment.loadFilter(1);
    }

    public PaidFilterClickListener(HonorariosFilterListFragment fragment, TextView overdueLabel, TextView paidLabel) {
        this.fragment = fragment;
        this.overdueLabel = overdueLabel;
        this.paidLabel = paidLabel;
    }
}
