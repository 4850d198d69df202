/*
 * Opens the client named by a ClientBoxView label while ignoring repeated taps. It uses the
 * activity's shared changed flag as a lock. The first click sets the flag, opens the client and
 * schedules the flag's reset one second later, and clicks in between do nothing.
 */
package app.agenda.ui;

import android.os.Handler;
import android.view.View;

import app.ui.ClientBoxView;

import app.account.AccountUtils;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

/**
 * Opens the processo of the given client box, ignoring further clicks for one second.
 */
public final class DelayedActionClickListener implements View.OnClickListener {

    public final AudienciaDetalheActivity fragment;
    public final ClientBoxView processo;
    
    public DelayedActionClickListener(final AudienciaDetalheActivity fragment,
            final ClientBoxView processo) {
        super();

        this.fragment = fragment;
        this.processo      = processo;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.fragment.changed) {
            this.fragment.changed = true;
            // The no-argument Handler binds to the looper of the thread running the click, so the
            // reset runs back on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DelayedActionClickListener.this.fragment.changed = false;
                }
            }, 1000);
            AccountUtils.openCliente(
                    DelayedActionClickListener.this.fragment, this.processo.label,
                    true, true);
        }
    }
}
