/*
 * Forwards a click to the held FinanceiroListActivity's onBackPressed, so the view acts like the
 * system back button on that activity.
 */
package app.ui.fees;

import android.view.View;

import com.solrerel.advogadoag.modulo.financeiro.FinanceiroListActivity;

public final class BackClickListener implements View.OnClickListener {
    public final FinanceiroListActivity activity;

    @Override  // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public BackClickListener(FinanceiroListActivity activity) {
        this.activity = activity;
    }
}
