/*
 * Forwards a click on its view to the carga list activity's onBackPressed, so the view behaves
 * like the system back action.
 */
package app.carga.listeners;

import android.view.View;

import com.solrerel.advogadoag.modulo.carga.CargaListActivity;

public final class CargaBackClickListener implements View.OnClickListener {
    public final CargaListActivity activity;

    public CargaBackClickListener(CargaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
