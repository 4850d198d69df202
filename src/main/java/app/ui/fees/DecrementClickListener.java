/*
 * Moves the activity's displayed year back by one and reloads it, with no lower bound.
 * keepExpanded is set before refresh() so that the refresh already sees the flag.
 */
package app.ui.fees;

import android.view.View;

import com.solrerel.advogadoag.modulo.financeiro.FinanceiroListActivity;

public final class DecrementClickListener implements View.OnClickListener {
    public final FinanceiroListActivity activity;

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        FinanceiroListActivity activity = this.activity;
        activity.year -= 1;
        activity.keepExpanded = true;
        activity.refresh();
    }

    public DecrementClickListener(FinanceiroListActivity activity) {
        this.activity = activity;
    }
}
