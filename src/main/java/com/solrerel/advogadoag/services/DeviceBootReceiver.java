/*
 * Schedules hearing alarms again after the device boots. It reads every Audiencia row dated from
 * now onward that has AlarmeHora above zero. Each row is copied into a CaseRecord and passed to
 * AppUtils.scheduleAlarm. Any valid alarm id that comes back is saved on the row through the DAO.
 */
package com.solrerel.advogadoag.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.solrerel.advogadoag.database.Model.AudienciaTO;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.database.DatabaseManager;
import app.database.dao.AudienciaDao;
import app.fees.CaseRecord;
import app.ui.action.AppUtils;

public class DeviceBootReceiver extends BroadcastReceiver {

    // Alarms do not survive a reboot: schedule again those of the audiências still to come
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other broadcast is ignored.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            return;

        DatabaseManager manager = DatabaseManager.getInstance(context.getApplicationContext());
        manager.initDaos();
        AudienciaDao dao = manager.audienciaDao;
        // The date filter compares text, so it follows time order only when DataAudiencia is
        // stored in this same layout.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Cursor cursor = dao.database.query("Audiencia", AudienciaDao.COLUMNS, "DataAudiencia >= ? and AlarmeHora > 0", new String[]{now}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                AudienciaTO audiencia = AudienciaTO.fromCursor(cursor);
                CaseRecord caseInfo = new CaseRecord();
                // Splits the total duration: 135 minutes gives durationHours 2 and durationMinutes
                // 15.
                caseInfo.durationMinutes = audiencia.DuracaoMinutos % 60;
                caseInfo.durationHours = audiencia.DuracaoMinutos / 60;
                caseInfo.startDate = audiencia.DataAudiencia;
                caseInfo.alarmMinutes = audiencia.AlarmeHora;
                caseInfo.alarmId = audiencia.AlarmID;
                caseInfo.label = "" + audiencia.Tipo;
                caseInfo.note = audiencia.Uid;
                // no activity here: scheduleAlarm falls back to the application
                int alarmId = AppUtils.scheduleAlarm(null, caseInfo);
                // A return of 0 or -1 counts as not scheduled, and the stored alarm is left
                // unchanged.
                if (alarmId != 0 && alarmId != -1)
                    dao.setAlarm(audiencia.Uid, audiencia.AlarmeHora, alarmId);
            }
        } finally {
            // The finally block closes the cursor even if scheduling throws partway through the
            // rows.
            cursor.close();
        }
    }
}
