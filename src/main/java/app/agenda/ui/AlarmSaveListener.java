/*
 * Handles OK on the alarm reminder dialog by reading days, hours and minutes from the three
 * inputs. It stores their total in minutes on the activity's alarmMinutes. When all three are zero
 * it stores -1 and shows the no-alert text instead. AlarmDialogListener splits the stored value
 * again the next time the dialog opens.
 */
package app.agenda.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class AlarmSaveListener implements DialogInterface.OnClickListener {
    public final AudienciaDetalheActivity fragment;
    public final EditText daysInput;
    public final EditText hoursInput;
    public final EditText minutesInput;

    public AlarmSaveListener(AudienciaDetalheActivity hearingDetailFragment, EditText editText, EditText editText2, EditText editText3) {
        this.fragment = hearingDetailFragment;
        this.daysInput = editText;
        this.hoursInput = editText2;
        this.minutesInput = editText3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AudienciaDetalheActivity hearingDetailFragment = this.fragment;
        EditText editText = this.daysInput;
        EditText editText2 = this.hoursInput;
        EditText editText3 = this.minutesInput;
        // campos vazios ou inválidos contam como zero
        int days = 0;
        try {
            days = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
        }
        int hours = 0;
        try {
            hours = Integer.parseInt(editText2.getText().toString());
        } catch (NumberFormatException e2) {
        }
        int minutes = 0;
        try {
            minutes = Integer.parseInt(editText3.getText().toString());
        } catch (NumberFormatException e3) {
        }
        if (minutes == 0 && hours == 0 && days == 0) {
            hearingDetailFragment.alertText.setText(R.string.naoCriarAlerta);
            hearingDetailFragment.alarmMinutes = -1;
            return;
        }
        // The parts are not range-checked, so 0 days, 30 hours and 0 minutes is kept as 1800
        // minutes. For example, 1 day, 1 hour and 30 minutes gives 1440 + 60 + 30 = 1530.
        hearingDetailFragment.alarmMinutes = minutes + (hours == 0 ? 0 : hours * 60) + (days != 0 ? days * 24 * 60 : 0);
        // Any nonzero total under 15 minutes, such as 5 or a negative entry, is raised to 15.
        if (hearingDetailFragment.alarmMinutes < 15) {
            hearingDetailFragment.alarmMinutes = 15;
        }
        hearingDetailFragment.setAlertText(hearingDetailFragment.alarmMinutes);
        AppUtils.setAdjustResize(hearingDetailFragment);
    }
}
