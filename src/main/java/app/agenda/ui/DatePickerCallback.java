package app.agenda.ui;

import app.ui.action.AppUtils;

import com.fourmob.datetimepicker.date.DatePickerDialog;

/**
 * Stores the date picked by the user in the activity and shows it formatted.
 *
 */
public final class DatePickerCallback implements DatePickerDialog.OnDateSetListener {

    public final DatePickerClickListener holder;
    
    /**
     * Inject the listener whose {AudienciaDetalheActivity} receives the picked date.
     *
     * @param holder
     */
    public DatePickerCallback(final DatePickerClickListener holder) {
        super();

        this.holder = holder;
    }

    @Override
    public final void onDateSet(final DatePickerDialog dialog, final int newYear,
            final int monthOfYear, final int dayOfMonth) {
        this.holder.fragment.year = newYear;
        // The picker gives a zero-based month, while the activity stores it one-based, so 0
        // (January) is kept as 1.
        this.holder.fragment.month = monthOfYear + 1;
        this.holder.fragment.day = dayOfMonth;
        // The time is fixed at 00:00 because only the date is shown.
        this.holder.fragment.dateText.setText(AppUtils.formatLocalDateTimeLocale(
                this.holder.fragment.activity,
                AppUtils.createLocalDateTime(this.holder.fragment.year,
                        this.holder.fragment.month, this.holder.fragment.day, 0, 0)));
    }
}
