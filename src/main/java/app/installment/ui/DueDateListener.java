/*
 * Stores the picked date in the dialog's due fields, builds dueCalendar from it and shows it in
 * the dialog's paymentDateView.
 */
package app.installment.ui;

import java.util.Calendar;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public final class DueDateListener implements DatePickerDialog.OnDateSetListener {
	public final DueDateClickListener owner;

	@Override
	public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		ParcelaDialog dialog = owner.dialog;
		dialog.dueYear = year;
		// The picker's month is zero-based: 0 becomes dueMonth 1, and Calendar.MONTH is set back
		// to 0.
		dialog.dueMonth = monthOfYear + 1;
		dialog.dueDay = dayOfMonth;

		// A new calendar keeps the current time of day; only the year, month and day are replaced.
		dialog.dueCalendar = Calendar.getInstance();
		dialog.dueCalendar.set(Calendar.YEAR, dialog.dueYear);
		dialog.dueCalendar.set(Calendar.MONTH, dialog.dueMonth - 1);
		dialog.dueCalendar.set(Calendar.DAY_OF_MONTH, dialog.dueDay);

		LocalDateTime dtTemp = AppUtils.createLocalDateTime(dialog.dueYear, dialog.dueMonth, dialog.dueDay, 0, 0);
		dialog.paymentDateView.setText(AppUtils.formatLocalDateTimeLocale(dialog.getContext(), dtTemp));
	}

	public DueDateListener(DueDateClickListener owner) {
		this.owner = owner;
	}
}
