/*
 * Opens the alarm reminder dialog for a hearing detail screen. The dialog starts with the
 * activity's current alarm lead time, split into days, hours and minutes. The OK button passes the
 * three inputs to AlarmSaveListener, which writes the new total back to alarmMinutes. The cancel
 * button is handled by FinishActivityListener.
 */
package app.agenda.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

public final class AlarmDialogListener implements View.OnClickListener {
    public final AudienciaDetalheActivity activity;

    public AlarmDialogListener(AudienciaDetalheActivity audienciaDetalheActivity) {
        this.activity = audienciaDetalheActivity;
    }

    @Override
    public final void onClick(View view) {
        AudienciaDetalheActivity audienciaDetalheActivity = this.activity;
        int alarmMinutes = audienciaDetalheActivity.alarmMinutes;
        int days = 0;
        int hours;
        int minutes;
        // A positive lead time is split back into its parts. For example, 1530 minutes gives days
        // 1530 / 24 / 60 = 1, hours 25 % 24 = 1 and minutes 30. Zero or a negative value, such as
        // the -1 stored when no alert is set, goes to the else branch instead.
        if (alarmMinutes > 0) {
            days = (alarmMinutes / 24) / 60;
            hours = (alarmMinutes / 60) % 24;
            minutes = alarmMinutes % 60;
        } else {
            // sem alarme definido: sugere 30 minutos
            minutes = 30;
            hours = 0;
        }
        View inflate = audienciaDetalheActivity.getLayoutInflater().inflate(R.layout.dlg_alarm_reminder, null);
        EditText editText = (EditText) inflate.findViewById(R.id.recDias);
        EditText editText2 = (EditText) inflate.findViewById(R.id.recHoras);
        EditText editText3 = (EditText) inflate.findViewById(R.id.recMinutos);
        editText.setText(String.valueOf(days));
        editText2.setText(String.valueOf(hours));
        editText3.setText(String.valueOf(minutes));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(audienciaDetalheActivity);
        alertDialogBuilder.setView(inflate);
        alertDialogBuilder.setTitle(R.string.alerta);
        alertDialogBuilder.setNegativeButton(R.string.cancelar, new FinishActivityListener(audienciaDetalheActivity));
        alertDialogBuilder.setPositiveButton(R.string.ok, new AlarmSaveListener(audienciaDetalheActivity, editText, editText2, editText3));
        alertDialogBuilder.show();
    }
}
