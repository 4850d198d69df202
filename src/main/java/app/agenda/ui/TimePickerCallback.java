package app.agenda.ui;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import com.sleepbot.datetimepicker.time.TimePickerDialog;

/**
 * Stores the time picked by the user in the activity and shows it as hours and minutes.
 *
 */
public final class TimePickerCallback implements TimePickerDialog.OnTimeSetListener {

    public final TimePickerClickListener holder;
    
    /**
     * Inject the listener whose {AudienciaDetalheActivity} receives the picked time.
     *
     * @param holder
     */
    public TimePickerCallback(final TimePickerClickListener holder) {
        super();

        this.holder = holder;
    }

    @Override
    public final void onTimeSet(final RadialPickerLayout radialpickerlayout,
            final int newHour, final int newMinute) {
        this.holder.fragment.hour = newHour;
        this.holder.fragment.minute = newMinute;
        // The %02d format pads both parts to two digits, so 9 and 5 are shown as "09:05".
        this.holder.fragment.startTimeText.setText(String.format("%02d:%02d", newHour,
                this.holder.fragment.minute));
    }
}
