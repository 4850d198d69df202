/*
 * Click handler that sends a click on the file screen through the activity's onBackPressed, the
 * same path as the system back action.
 */
package app.arquivo;

import android.view.View;

import com.solrerel.advogadoag.modulo.arquivo.ArquivoActivity;

public final class BackButtonListener implements View.OnClickListener {
    public final ArquivoActivity activity;

    public BackButtonListener(ArquivoActivity arquivoActivity) {
        this.activity = arquivoActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
