/*
 * Receives the time picked in the dialog opened by TimePickerClickListener and stores the hour and
 * minute on the hearing detail activity. It then updates the start time label and refreshes the
 * related views.
 */
package app.agenda.ui;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class TimeSetCallback implements TimePickerDialog.OnTimeSetListener {
    public final TimePickerClickListener listener;

    public TimeSetCallback(TimePickerClickListener timePickerClickListener) {
        this.listener = timePickerClickListener;
    }

    @Override
    public final void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        AudienciaDetalheActivity hearingDetailFragment = this.listener.fragment;
        hearingDetailFragment.hour = hourOfDay;
        hearingDetailFragment.minute = minute;
        // Both parts are zero-padded to two digits, so 9 hours and 5 minutes shows as 09:05.
        hearingDetailFragment.startTimeText.setText(String.format("%02d:%02d",
                hourOfDay, this.listener.fragment.minute));
        hearingDetailFragment.updateDateTimeViews();
    }
}
