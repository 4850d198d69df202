/*
 * Receives the picked date, stores it on the fragment and shows it formatted in the birth-date
 * text view.
 */
package app.client.view;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import app.ui.action.AppUtils;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DataNascimentoClickListener parent;

    public DateSetListener(DataNascimentoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        parent.fragment.year = year;
        // The picker's month is 0-based, so +1 stores the fragment's 1-based month, e.g. 0 becomes
        // 1; that stored month also builds the displayed value at 00:00.
        parent.fragment.month = monthOfYear + 1;
        parent.fragment.dayOfMonth = dayOfMonth;
        parent.fragment.dataNascTextView.setText(AppUtils.formatLocalDateTimeLocale(parent.fragment.getActivity(), AppUtils.createLocalDateTime(year, parent.fragment.month, dayOfMonth, 0, 0)));
    }
}
