package app.agenda.ui;

import app.ui.action.AppUtils;

import datepicker.DatePickerDialog;

/**
 * Stores the date picked by the user in the activity and shows it formatted.
 *
 */
public final class DatePickerCallback implements DatePickerDialog.OnDateSetListener {

    public final DatePickerClickListener2 holder;
    
    /**
     * Inject the listener whose {AudienciaDetalheActivity} receives the picked date.
     *
     * @param holder
     */
    public DatePickerCallback(final DatePickerClickListener2 holder) {
        super();

        this.holder = holder;
    }

    @Override
    public final void onDateSet(final DatePickerDialog dialog, final int newYear,
            final int monthOfYear, final int dayOfMonth) {
        this.holder.activity.year = newYear;
        this.holder.activity.month = monthOfYear + 1;
        this.holder.activity.day = dayOfMonth;
        this.holder.activity.dateText.setText(AppUtils.formatLocalDateTimeLocale(
                this.holder.activity.context,
                AppUtils.createLocalDateTime(this.holder.activity.year,
                        this.holder.activity.month, this.holder.activity.day, 0, 0)));
    }
}
