/*
 * Opens a date picker for the client's birth date, seeded from the fragment's year, month and
 * dayOfMonth, and reports the chosen date through a DateSetListener.
 */
package app.client.view;

import android.view.View;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public class DataNascimentoClickListener implements View.OnClickListener {
    public final ClienteDetalheFragment fragment;
    public final DatePickerDialog dialog;

    public DataNascimentoClickListener(ClienteDetalheFragment fragment) {
        super();
        this.fragment = fragment;
        // Built once with a null listener and the values current at construction; onClick
        // initialises it again, so later date changes are picked up.
        this.dialog = DatePickerDialog.newInstance(null, this.fragment.year, this.fragment.month - 1, this.fragment.dayOfMonth, false);
    }

    @Override
    public void onClick(View view) {
        this.dialog.setVibrate(false);
        // Selectable years run from 1910 to ten years after the current one.
        this.dialog.setYearRange(1910, new LocalDateTime().getYear() + 10);
        this.dialog.setCloseOnSingleTapDay(true);
        DateSetListener listener = new DateSetListener(this);
        // month - 1 converts the fragment's 1-based month to the picker's 0-based month, e.g. 3
        // becomes 2.
        this.dialog.initialize(listener, this.fragment.year, this.fragment.month - 1, this.fragment.dayOfMonth, false);
        try {
            // A failure in show is reported through AppUtils instead of crashing the screen.
            this.dialog.show(this.fragment.getActivity().getSupportFragmentManager(), "TAG_DLG_CLIENTENASC");
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }
}
