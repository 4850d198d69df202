/*
 * Receives the date picked in the dialog opened by DatePickerClickListener and writes it into the
 * hearing detail activity's year, month and day. It then rebuilds the date label from those fields
 * at 00:00 and refreshes the related views.
 */
package app.agenda.ui;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

import app.ui.action.AppUtils;

public final class DateSetCallback implements DatePickerDialog.OnDateSetListener {
    public final DatePickerClickListener listener;

    public DateSetCallback(DatePickerClickListener datePickerClickListener) {
        this.listener = datePickerClickListener;
    }

    @Override
    public final void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        AudienciaDetalheActivity hearingDetailFragment = this.listener.fragment;
        hearingDetailFragment.year = year;
        // Picker months are 0-based, so monthOfYear 2 becomes month 3 here. This matches the minus
        // one applied when the picker was opened.
        hearingDetailFragment.month = monthOfYear + 1;
        hearingDetailFragment.day = dayOfMonth;
        this.listener.fragment.dateText.setText(AppUtils.formatDateTimeLocale(
                this.listener.fragment,
                AppUtils.createDateTime(
                        this.listener.fragment.year,
                        this.listener.fragment.month,
                        this.listener.fragment.day, 0, 0)));
        this.listener.fragment.updateDateTimeViews();
    }
}
