/*
 * Click listener that sends any tap to the PrazoActivity's back handling, so any view can act as a
 * back button.
 */
package h.n.a.g2.prazo;

import android.view.View;

import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public final class PrazoBackClickListener implements View.OnClickListener {
    public final PrazoActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

    public PrazoBackClickListener(PrazoActivity activity) {
        this.activity = activity;
    }
}
