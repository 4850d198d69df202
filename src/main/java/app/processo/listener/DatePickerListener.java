/*
 * Receives the date picked in the dialog opened by the fragment's DateClickListener, shows it
 * formatted in the given TextView and stores it as the fragment's dataCarga.
 */
package app.processo.listener;

import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

/** Destinada de <b>DateClickListener</b> em ProcessoDetailFragment */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final ProcessoDetailFragment.DateClickListener listener;
    public final TextView textView;

    public DatePickerListener(ProcessoDetailFragment.DateClickListener listener, TextView textView) {
        this.listener = listener;
        this.textView = textView;
    }


    @Override
    public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        ProcessoDetailFragment.DateClickListener l = listener; //alias
        TextView v = textView; //alias

        // The +1 turns the picker's month index into createLocalDateTime's month, so index 0
        // becomes 1; hour and minute are fixed at 0.
        LocalDateTime theDate = AppUtils.createLocalDateTime(year, monthOfYear +1, dayOfMonth, 0 , 0);
        v.setText( AppUtils.formatLocalDateTimeLocale(l.fragment.getActivity(), theDate) );
        // The label and dataCarga are updated from the same value, so the shown date matches the
        // stored one.
        l.fragment.dataCarga = theDate;
    }
}
