/*
 * Opens a dialog for editing an alarm reminder offset, which AudienciaDetalheActivity holds as a
 * single minute count. On click the stored alarmMinutes is split into days, hours and minutes, and
 * those values fill three inputs in an inflated layout. The OK button hands the same inputs to
 * AlarmSaveListener, while Cancel goes to HideKeyboardListener.
 */
package app.agenda.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.modulo.audiencia.AudienciaDetalheActivity;

/**
 * Set the alarm reminders value. Each {AgendaEvent} exposes this field.
 *
 */
public final class AlarmReminderClickListener implements View.OnClickListener {

    public final AudienciaDetalheActivity fragment;
    
    public AlarmReminderClickListener(final AudienciaDetalheActivity fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        int days = 0;
        int hours = 0;
        int minutes = 0;

        // A positive value is split so that days*1440 + hours*60 + minutes gives it back; for 1570
        // that is 1 day, 26 % 24 = 2 hours and 10 minutes. A zero or negative value fills in 30
        // minutes instead.
        if (this.fragment.alarmMinutes > 0) {
            days    = this.fragment.alarmMinutes / 24 / 60;
            hours   = this.fragment.alarmMinutes / 60 % 24;
            minutes = this.fragment.alarmMinutes % 60;
        } else {
            days    = 0;
            hours   = 0;
            minutes = 30;
        }
        
        final LayoutInflater            inflater    = this.fragment.getLayoutInflater();
        // The layout is inflated with no parent because the dialog becomes its container through
        // setView.
        final View                      dialogView  = inflater.inflate(
                R.layout.dlg_alarm_reminder, null);

        final EditText                  editDays    = dialogView.findViewById(R.id.recDias);
        final EditText                  editHours   = dialogView.findViewById(R.id.recHoras);
        final EditText                  editMinutes = dialogView.findViewById(R.id.recMinutos);

        editDays.setText(String.valueOf(days));
        editHours.setText(String.valueOf(hours));
        editMinutes.setText(String.valueOf(minutes));

        if (this.fragment != null) {
            final AlertDialog.Builder        builder     = new AlertDialog.Builder(
                    this.fragment);
            builder.setView(dialogView);
            builder.setTitle(R.string.alerta);
            builder.setNegativeButton(R.string.cancelar, new HideKeyboardListener(this.fragment));
            builder.setPositiveButton(R.string.ok, new AlarmSaveListener(
                    this.fragment, editDays, editHours, editMinutes));
            builder.show();
        }
    }
}
