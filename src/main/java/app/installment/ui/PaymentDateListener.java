/*
 * Stores the picked date in the dialog's payment fields and paymentCalendar and shows it in
 * dueDateView. The confirm handler later passes paymentCalendar to the installment's setDueDate.
 */
package app.installment.ui;

import java.util.Calendar;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public final class PaymentDateListener implements DatePickerDialog.OnDateSetListener {
	public final PaymentDateClickListener owner;

	@Override
	public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		ParcelaDialog dialog = owner.dialog;

		dialog.paymentYear = year;
		// Adds one to the picker's zero-based month, and the calendar gets it back minus one:
		// picker month 11 is stored as 12 and set as Calendar.MONTH 11.
		dialog.paymentMonth = monthOfYear + 1;
		dialog.paymentDay = dayOfMonth;

		dialog.paymentCalendar = Calendar.getInstance();
		dialog.paymentCalendar.set(Calendar.YEAR, dialog.paymentYear);
		dialog.paymentCalendar.set(Calendar.MONTH, dialog.paymentMonth - 1);
		dialog.paymentCalendar.set(Calendar.DAY_OF_MONTH, dialog.paymentDay);

		LocalDateTime dtTemp = AppUtils.createLocalDateTime(dialog.paymentYear, dialog.paymentMonth, dialog.paymentDay, 0, 0);
		dialog.dueDateView.setText(AppUtils.formatLocalDateTimeLocale(dialog.getContext(), dtTemp));
	}

	public PaymentDateListener(PaymentDateClickListener owner) {
		this.owner = owner;
	}
}
