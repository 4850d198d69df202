/*
 * Opens a date picker seeded from the dialog's due fields and sends the chosen date to
 * DueDateListener.
 */
package app.installment.ui;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public class DueDateClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;
	public final DatePickerDialog picker;

	/**
	 * Re-initializes the picker on each tap so it opens on the dialog's current due fields rather
	 * than those read at construction. Picker months are zero-based, hence the minus one.
	 */
	@Override
	public void onClick(View v) {
		this.picker.setVibrate(false);
		this.picker.setOnDateSetListener(null);
		this.picker.setYearRange(1910, new LocalDateTime().getYear() + 10);
		this.picker.setCloseOnSingleTapDay(true);

		this.picker.initialize(new DueDateListener(this), this.dialog.dueYear, this.dialog.dueMonth - 1, this.dialog.dueDay, false);

		// Showing the picker needs a support fragment manager, so other activity types only log an
		// error.
		if (this.dialog.activity instanceof AppCompatActivity) {
			try {
				AppCompatActivity activity = (AppCompatActivity) this.dialog.activity;
				this.picker.show(activity.getSupportFragmentManager(), "TAG_DLG_PARCELA1");
			} catch (Exception e) {
				AppUtils.reportException(e);
			}
		} else {
			Log.e("ADVAG", "Activity chegou inesperada...");
		}
	}

	public DueDateClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
		this.picker = DatePickerDialog.newInstance(null, dialog.dueYear, dialog.dueMonth - 1, dialog.dueDay, false);
	}
}
