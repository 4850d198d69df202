/*
 * Click listener that reselects the date already held in the activity's currentMonth, with the
 * flag passed as true.
 */
package h.n.a.g2.prazo;

import android.view.View;

import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public final class PrazoRefreshClickListener implements View.OnClickListener {
    public final PrazoActivity activity;

    @Override
    public final void onClick(View v) {
        PrazoActivity prazoActivity = this.activity;
        prazoActivity.selectDate(prazoActivity.currentMonth, true);
    }

    public PrazoRefreshClickListener(PrazoActivity activity) {
        this.activity = activity;
    }
}
