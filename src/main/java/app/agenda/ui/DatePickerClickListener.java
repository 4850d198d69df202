/*
 * Opens the hearing date picker from the detail screen. The dialog is built once in the
 * constructor, without a callback. Each click re-initializes it with the activity's current date
 * and a DateSetCallback, so a reopened picker starts on the latest chosen date.
 */
package app.agenda.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

import org.joda.time.LocalDateTime;

public class DatePickerClickListener implements View.OnClickListener {

	public final AudienciaDetalheActivity fragment;
	public final DatePickerDialog datePicker;

	public DatePickerClickListener(AudienciaDetalheActivity fragment1) {
		this.fragment = fragment1;
		this.datePicker = DatePickerDialog.newInstance(
				null,
				this.fragment.year,
				this.fragment.month - 1, this.fragment.day, false);
	}

	@Override
	public void onClick(View view) {
		this.datePicker.setVibrate(false);
		this.datePicker.setYearRange(1910, (new LocalDateTime()).getYear() + 10);
		this.datePicker.setCloseOnSingleTapDay(true);
		// The activity stores months 1-based and the picker uses 0-based months. So March, stored
		// as 3, is passed as 2, and DateSetCallback adds the 1 back.
		this.datePicker.initialize(new DateSetCallback(this), this.fragment.year, this.fragment.month - 1, this.fragment.day, false);

		if (this.fragment != null) {
			FragmentManager fragmentmanager = this.fragment.getSupportFragmentManager();
			if (fragmentmanager != null) {
				this.datePicker.show(fragmentmanager, "TAG_DLG_AUDIENCIADT1");
			}
		}
	}
}
