/*
 * Click listener that starts ProcessoListActivity for choosing a processo, with an isSelectOnly
 * extra set to true. It is started with startActivity, so no result is requested from it.
 */
package app.agenda.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

/**
 * Open {ProcessoListActivity} in select-only mode.
 *
 */
public final class SelectProcessoClickListener implements View.OnClickListener {
    
    public final AudienciaDetalheActivity fragment;
    
    public SelectProcessoClickListener(final AudienciaDetalheActivity fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final Bundle                    bundle          = new Bundle();
        bundle.putBoolean("isSelectOnly", true);

        final Intent                    newIntent           = new Intent(
                this.fragment,
                ProcessoListActivity.class);
        // putExtras copies the bundle's entries into the intent's extras.
        newIntent.putExtras(bundle);
        
        if (this.fragment != null) {
            this.fragment.startActivity(newIntent);
        }
    }
}
