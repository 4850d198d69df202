/*
 * Seek-bar listener for the minutes part of an event's duration. Every progress change, from the
 * user or from code, calls updateDateTimeViews on the detail activity. The seek bar's value is not
 * passed on, and touch tracking is ignored.
 */
package app.agenda.ui;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Duration minutes bar: shows the new duration and the forecast end of the event.
 *
 */
public final class DurationMinutesListener implements DiscreteSeekBar.OnProgressChangeListener {
    public final AudienciaDetalheActivity activity;

    public DurationMinutesListener(AudienciaDetalheActivity audienciaDetalheActivity) {
        this.activity = audienciaDetalheActivity;
    }

    @Override
    public final void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        this.activity.updateDateTimeViews();
    }

    @Override
    public final void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
