/*
 * Seek-bar listener for the hours part of an event's duration. Every progress change, whether from
 * the user or set in code, makes the detail activity refresh its date and time views through
 * updateDateTimeViews. Touch start and touch stop do nothing.
 */
package app.agenda.ui;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Duration hours bar: shows the new duration and the forecast end of the event.
 *
 */
public final class DurationHoursListener implements DiscreteSeekBar.OnProgressChangeListener {
    public final AudienciaDetalheActivity activity;

    public DurationHoursListener(AudienciaDetalheActivity audienciaDetalheActivity) {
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
