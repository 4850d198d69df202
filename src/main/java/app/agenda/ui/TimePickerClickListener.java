/*
 * Opens the hearing time picker from the detail screen. The constructor creates the dialog with
 * the activity's hour and minute but without a callback. Each click re-initializes it with the
 * current values and a TimeSetCallback. It is then shown under a fixed tag, provided a fragment
 * manager is available.
 */
package app.agenda.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public class TimePickerClickListener implements View.OnClickListener {

	public final AudienciaDetalheActivity fragment;
	public final TimePickerDialog timePicker;

	public TimePickerClickListener(AudienciaDetalheActivity fragment1) {
		this.fragment = fragment1;
		int i = this.fragment.hour;
		int j = this.fragment.minute;
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.initialize(null, i, j, false, false);
		this.timePicker = dialog;
	}

	@Override
	public void onClick(View view) {
		this.timePicker.setVibrate(false);
		this.timePicker.initialize(new TimeSetCallback(this), this.fragment.hour, this.fragment.minute, false, false);
		if (this.fragment != null) {
			FragmentManager fragmentmanager = this.fragment.getSupportFragmentManager();
			if (fragmentmanager != null) {
				this.timePicker.show(fragmentmanager, "TAG_DLG_HORAANOTACAO");
			}
		}
	}
}
