/*
 * Opens a date picker seeded from the dialog's payment fields and sends the chosen date to
 * PaymentDateListener, which writes the dialog's dueDateView.
 */
package app.installment.ui;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public class PaymentDateClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;
	public final DatePickerDialog picker;

	/**
	 * Each tap re-initializes the picker from the current payment fields, converting the one-based
	 * month to the picker's zero-based month. Years run from 1910 to ten past the current year.
	 */
	@Override
	public void onClick(View v) {
		this.picker.setVibrate(false);
		this.picker.setOnDateSetListener(null);
		this.picker.setYearRange(1910, new LocalDateTime().getYear() + 10);
		this.picker.setCloseOnSingleTapDay(true);

		this.picker.initialize(new PaymentDateListener(this), this.dialog.paymentYear, this.dialog.paymentMonth - 1, this.dialog.paymentDay, false);

		// Only an AppCompatActivity provides a support fragment manager; for any other activity
		// the picker is not shown and an error is logged.
		if (this.dialog.activity instanceof AppCompatActivity) {
			try {
				AppCompatActivity activity = (AppCompatActivity) this.dialog.activity;
				this.picker.show(activity.getSupportFragmentManager(), "TAG_DLG_PARCELA2");
			} catch (Exception e) {
				AppUtils.reportException(e);
			}
		} else {
			Log.e("ADVAG", "Activity chegou inesperada...");
		}

	}

	public PaymentDateClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
		this.picker = DatePickerDialog.newInstance(null, this.dialog.paymentYear, this.dialog.paymentMonth - 1, this.dialog.paymentDay, false);
	}
}
