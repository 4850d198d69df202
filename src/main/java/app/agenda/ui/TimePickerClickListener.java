package app.agenda.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.sleepbot.datetimepicker.time.TimePickerDialog;

public class TimePickerClickListener implements View.OnClickListener {

	public final HearingDetailFragment fragment;
	public final TimePickerDialog timePicker;

	public TimePickerClickListener(HearingDetailFragment fragment1) {
		this.fragment = fragment1;
		int i = this.fragment.hour;
		int j = this.fragment.minute;
		TimePickerDialog dialog = new TimePickerDialog();
		dialog.initialize(null, i, j, false, false);
		this.timePicker = dialog;
	}

	@Override
	public void onClick(View view) {
		this.timePicker.vibrate = false;
		if (this.timePicker.pickerLayout != null) {
			this.timePicker.pickerLayout.setVibrate(false);
		}
		this.timePicker.initialize(new TimeSetCallback(this), this.fragment.hour, this.fragment.minute, false, false);
		if (this.fragment.getActivity() != null) {
			FragmentManager fragmentmanager = this.fragment.getActivity().getSupportFragmentManager();
			if (fragmentmanager != null) {
				this.timePicker.show(fragmentmanager, "TAG_DLG_HORAANOTACAO");
			}
		}
	}
}
