package app.agenda.ui;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import timepicker.TimePickerDialog;

/**
 * Stores the time picked by the user in the activity and shows it as hours and minutes.
 *
 */
public final class TimePickerCallback implements TimePickerDialog.OnTimeSetListener {

    public final TimePickerClickListener2 holder;
    
    /**
     * Inject the listener whose {AudienciaDetalheActivity} receives the picked time.
     *
     * @param holder
     */
    public TimePickerCallback(final TimePickerClickListener2 holder) {
        super();

        this.holder = holder;
    }

    @Override
    public final void onTimeSet(final RadialPickerLayout radialpickerlayout,
            final int newHour, final int newMinute) {
        this.holder.activity.hour = newHour;
        this.holder.activity.minute = newMinute;
        this.holder.activity.timeText.setText(String.format("%02d:%02d", newHour,
                this.holder.activity.minute));
    }
}
