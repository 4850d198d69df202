/*
 * Stores and queries events in the Audiencia table; an event may be linked to a Processo row
 * through uidProcesso. The calendar queries findByMonth and findByPeriod turn a date range into
 * text bounds and run two queries. The first joins Processo through buildJoin for linked events
 * and adds client names from processoClienteDao. The second covers unlinked events, and the two
 * lists are merged and sorted. save and applyRemote follow the same queue-and-resolve flow as
 * AndamentoDao. applyRemote also cancels and reschedules the device alarm of each changed event
 * and stores the new alarm id.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrerel.advogadoag.database.Model.AudienciaTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.fees.CaseRecord;
import app.storage.model.PendingOperation;
import app.types.SyncMode;
import app.ui.action.AppUtils;

public class AudienciaDao extends BaseDao {
    /**
     * Must be assigned by the caller before findByMonth or findByPeriod reads a linked event. The
     * constructor leaves it null, so those calls would throw NullPointerException.
     */
    public ProcessoClienteDao processoClienteDao;
    /**
     * Projection for findByUid and getAudienciasProcesso, read back through
     * AudienciaTO.fromCursor.
     */
    public static final String[] COLUMNS = {"uid",
            "uidProcesso",
            "Comentario",
            "DataAudiencia",
            "DuracaoMinutos",
            "Tipo",
            "Resumo",
            "Local",
            "AlarmId",
            "AlarmeHora",
            "ETag",
            "AlarmGoogleId",
            "IsOutOfSync"};

    public AudienciaDao(SQLiteDatabase database) {
        super(database);
        tableName = "Audiencia";
    }

    /**
     * Shared by save and applyRemote. uid, AlarmeHora and AlarmGoogleId are not written here, so
     * an update through save keeps their stored values, and applyRemote adds uid and AlarmeHora
     * itself. A null DataAudiencia is stored as SQL NULL. A set date is stored as "yyyy-MM-dd
     * HH:mm:ss" text in the default time zone, which is the form the date-range queries compare
     * against.
     */
    public final ContentValues toContentValues(AudienciaTO audiencia) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("uidProcesso", audiencia.UidProcesso);
        updateValues.put("Comentario", audiencia.Comentario);
        updateValues.put("Resumo", audiencia.Resumo);
        updateValues.put("DuracaoMinutos", audiencia.DuracaoMinutos);
        updateValues.put("Tipo", audiencia.Tipo);
        updateValues.put("Local", audiencia.Local);
        updateValues.put("AlarmId", audiencia.AlarmID);
        String data = audiencia.DataAudiencia == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(audiencia.DataAudiencia);
        updateValues.put("DataAudiencia", data.equals("") ? null : data);
        updateValues.put("ETag", audiencia.ETag);
        updateValues.put("IsOutOfSync", audiencia.IsOutOfSync);
        return updateValues;
    }

    /**
     * Collects all events from the first day of the given month, linked ones with their processo
     * fields and client names, in one sorted list.
     */
    public List<AudienciaTO> findByMonth(int year, int month, boolean wholeMonth) {
        List<AudienciaTO> allAudincecias = new ArrayList<AudienciaTO>();

        LocalDateTime data = AppUtils.createLocalDateTimeWithSeconds(year, month, 1, 0, 0, 0, 1);
        // With wholeMonth false the end is day 8. Because dataFim covers that whole day, the range
        // runs from day 1 through day 8 inclusive.
        LocalDateTime endData = wholeMonth ? data.dayOfMonth().withMaximumValue() : data.plusWeeks(1);

        DateTimeFormatter clDateFormatter = DateTimeFormat.forPattern("YYYY-MM-dd");
        // The bounds are compared as text with the stored dates. The ".999" suffix keeps a stored
        // "... 23:59:59" on the last day inside the range, because that value is a prefix of the
        // bound and so sorts before it.
        String dataInicio = clDateFormatter.print(data) + " 00:00:00";
        String dataFim    = clDateFormatter.print(endData) + " 23:59:59.999";

        // First pass: linked events, joined with their Processo so the case fields arrive in the
        // same row. buildWhere limits the processos to those with an event in range.
        String sqlAudiencia = " select " +
                "            p.NumeroProcesso" +
                "          ,p.Tribunal" +
                "          ,p.Comarca" +
                "          ,p.ParteContraria" +
                "          ,p.Vara" +
                "          ,tmp.uid" +
                "          ,tmp.uidProcesso" +
                "          ,tmp.DataAudiencia" +
                "          ,tmp.Comentario" +
                "          ,tmp.DuracaoMinutos" +
                "          ,tmp.Tipo" +
                "          ,tmp.Local" +
                "          ,tmp.Resumo" +
                "          ,tmp.AlarmId" +
                "          ,tmp.ETag" +
                "          ,tmp.AlarmeHora" +
                "          ,tmp.IsOutOfSync" +
                "    from Processo p " + buildJoin(dataInicio, dataFim) +
                buildWhere(dataInicio, dataFim) +
                " order by " + "DataAudiencia";

        Cursor cursor = database.rawQuery(sqlAudiencia, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // fromConsultaCursor reads the joined column set selected above, which differs
                // from COLUMNS.
                AudienciaTO audiencia = AudienciaTO.fromConsultaCursor(cursor);
                // Client names are fetched with a separate query for each linked event.
                if(audiencia.UidProcesso != null && !audiencia.UidProcesso.equals("")) {
                    audiencia.setNomesClientes(processoClienteDao.getNomesClientes(audiencia.UidProcesso));
                }
                allAudincecias.add(audiencia);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        // Events not linked to any Processo
        String sqlOutrosEventos = " select " +
                "uid" + "       ," +
                "uidProcesso" + "       ," +
                "DataAudiencia" + "       ," +
                "Comentario" + "       ," +
                "DuracaoMinutos" + "       ," +
                "Tipo" + "       ," +
                "Resumo" + "       ," +
                "Local" + "       ," +
                "AlarmId" + "       ," +
                "IsOutOfSync" + "       ," +
                "AlarmeHora" + "    from " + "Audiencia" + "   where " + "DataAudiencia" + " BETWEEN " + "\"" + dataInicio + "\"" + " AND " + "\"" + dataFim + "\"" +
                "     and (" + "uidProcesso" + " is null or " + "uidProcesso" + " = '')" +
                "    order by " + "DataAudiencia";

        // Unlinked events cannot join Processo, so they come from Audiencia alone, are read with
        // fromCursor and get no client names.
        Cursor cursor2 = database.rawQuery(sqlOutrosEventos, null);
        try {
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                allAudincecias.add(AudienciaTO.fromCursor(cursor2));
                cursor2.moveToNext();
            }
        } finally {
            cursor2.close();
        }

        // Each pass is ordered by date on its own. The merged list is ordered by AudienciaTO's own
        // ordering.
        Collections.sort(allAudincecias);
        return allAudincecias;
    }

    /**
     * Like findByMonth but keeps only events with Tipo 3, linked and unlinked, over a range chosen
     * by tipoPeriodo.
     */
    public List<AudienciaTO> findByPeriod(int year, int month, int tipoPeriodo) {
        List<AudienciaTO> allAudincecias = new ArrayList<AudienciaTO>();

        LocalDateTime data;
        LocalDateTime endData;
        DateTimeFormatter clDateFormatter = DateTimeFormat.forPattern("YYYY-MM-dd");

        // 0: whole month; positive: that single day; negative: from that day to the end of the month
        if (tipoPeriodo == 0) {
            data = AppUtils.createLocalDateTimeWithSeconds(year, month, 1, 0, 0, 0, 1);
            endData = data.dayOfMonth().withMaximumValue();
        } else {
            if (tipoPeriodo > 0) {
                // Start and end fall on the same day; the bound suffixes below widen it to cover
                // that whole day.
                data = AppUtils.createLocalDateTimeWithSeconds(year, month, tipoPeriodo, 0, 0, 0, 1);
                endData  = data;
            } else {
                // For example, tipoPeriodo -10 starts on day 10 and runs to the month's last day,
                // while 10 would cover day 10 only.
                data = AppUtils.createLocalDateTimeWithSeconds(year, month, tipoPeriodo * -1, 0, 0, 0, 1);
                endData = data.dayOfMonth().withMaximumValue();
            }
        }

        String dataInicio = clDateFormatter.print(data) + " 00:00:00";
        String dataFim    = clDateFormatter.print(endData) + " 23:59:59.999";

        String sqlAudiencia = " select " +
                "            p.NumeroProcesso" +
                "          ,p.Tribunal" +
                "          ,p.Comarca" +
                "          ,p.ParteContraria" +
                "          ,p.Vara" +
                "          ,tmp.uid" +
                "          ,tmp.uidProcesso" +
                "          ,tmp.DataAudiencia" +
                "          ,tmp.Comentario" +
                "          ,tmp.DuracaoMinutos" +
                "          ,tmp.Tipo" +
                "          ,tmp.Local" +
                "          ,tmp.Resumo" +
                "          ,tmp.AlarmId" +
                "          ,tmp.ETag" +
                "          ,tmp.AlarmeHora" +
                "          ,tmp.IsOutOfSync" +
                "    from Processo p " + buildJoin(dataInicio, dataFim) +
                " and tmp.Tipo = 3 " +
                " order by " + "DataAudiencia";

        // Unlike findByMonth, no buildWhere is appended; the inner join alone drops processos with
        // no matching event.
        Cursor cGoogle = database.rawQuery(sqlAudiencia, null);
        try {
            cGoogle.moveToFirst();
            while (!cGoogle.isAfterLast()) {
                AudienciaTO audiencia = AudienciaTO.fromConsultaCursor(cGoogle);
                if(audiencia.UidProcesso != null && !audiencia.UidProcesso.equals("")) {
                    audiencia.setNomesClientes(processoClienteDao.getNomesClientes(audiencia.UidProcesso));
                }
                allAudincecias.add(audiencia);
                cGoogle.moveToNext();
            }
        } finally {
            cGoogle.close();
        }

        String criteria = (AppUtils.isBlank(dataFim)) ?
                " select " +
                        "uid" + "       ," +
                        "uidProcesso" + "       ," +
                        "DataAudiencia" + "       ," +
                        "Comentario" + "       ," +
                        "DuracaoMinutos" + "       ," +
                        "Tipo" + "       ," +
                        "Resumo" + "       ," +
                        "Local" + "       ," +
                        "AlarmId" + "       ," +
                        "AlarmeHora" + "       ," +
                        "IsOutOfSync" + "       ," +
                        "ETag" +
                        "    from " + "Audiencia" +
                        "   where " + "DataAudiencia" + " >= " + "\"" + dataInicio + "\"" + " ":
                " select " +
                        "uid" + "       ," +
                        "uidProcesso" + "       ," +
                        "DataAudiencia" + "       ," +
                        "Comentario" + "       ," +
                        "DuracaoMinutos" + "       ," +
                        "Tipo" + "       ," +
                        "Resumo" + "       ," +
                        "Local" + "       ," +
                        "AlarmId" + "       ," +
                        "AlarmeHora" + "       ," +
                        "IsOutOfSync" + "       ," +
                        "ETag" +
                        "    from " + "Audiencia" +
                        " \twhere " + "DataAudiencia" + " BETWEEN " + "\"" + dataInicio + "\"" + " AND " + "\"" + dataFim + "\"";

        // Adds the type filter and the unlinked filter to the range clause built above.
        String sqlOutrosEventos =  criteria +
                "     and tipo = 3 " +
                "     and (" + "uidProcesso" + " is null or " + "uidProcesso" + " = '')" +
                "    order by " + "DataAudiencia";

        Cursor cursor2 = database.rawQuery(sqlOutrosEventos, null);
        try {
            cursor2.moveToFirst();
            while (!cursor2.isAfterLast()) {
                AudienciaTO audiencia = AudienciaTO.fromCursor(cursor2);
                allAudincecias.add(audiencia);
                cursor2.moveToNext();
            }
        } finally {
            cursor2.close();
        }

        // Merges both passes into one order, as in findByMonth.
        Collections.sort(allAudincecias);
        return allAudincecias;
    }

    /**
     * Builds the JOIN of Processo p to a subquery aliased tmp that holds the events in range. An
     * empty dateFim gives an open-ended range from dateIni onward. The dates go into the SQL as
     * double-quoted literals, which SQLite treats as strings when no column has that name.
     */
    public final String buildJoin(String dateIni, String dateFim) {
        if (dateFim.equals("")) return " \tJOIN " +
                " \t ( " +
                " \t       select * " +
                " \t         from " + "Audiencia" +
                " \t        where " + "DataAudiencia" + " >= " + "\"" + dateIni + "\"" + " " +
                " \t        order by " + "DataAudiencia" + " ASC" +
                "           ) as tmp on tmp." + "uidProcesso" + " = p." + "uid";

        return " \tJOIN " +
                " \t ( " +
                " \t       select * " +
                " \t         from " + "Audiencia" +
                " \t        where " + "DataAudiencia" + " BETWEEN " + "\"" + dateIni + "\"" + " AND " + "\"" + dateFim + "\"" +
                " \t        order by " + "DataAudiencia" + " ASC" +
                "           ) as tmp on tmp." + "uidProcesso" + " = p." + "uid";
    }

    /**
     * Keeps only Processo rows whose uid appears among the events in range, with the same
     * open-ended case as buildJoin. findByMonth appends it directly after the join text, so it
     * starts with its own where.
     */
    public final String buildWhere( String dateIni, String dateFim) {
        if (dateFim.equals("")) return  "   where p." + "uid" + " in " +
                "  \t ( " +
                " \t     select DISTINCT " + "uidProcesso" +
                " \t      from " + "Audiencia" +
                " \t\t where " + "DataAudiencia" + " >=  " + "\"" + dateIni + "\"" +
                "  \t ) ";
        return  "   where p." + "uid" + " in " +
                "  \t ( " +
                " \t     select DISTINCT " + "uidProcesso" +
                " \t      from " + "Audiencia" +
                " \t\t where " + "DataAudiencia" + " BETWEEN " + "\"" + dateIni + "\"" + " AND " + "\"" + dateFim + "\"" +
                " \t ) ";
    }

    /**
     * Updates only AlarmId and AlarmeHora of one event. No pending operation is queued and no sync
     * is requested. An unknown uid updates nothing.
     */
    public void setAlarm(String irUid, int liAlarmTime, long liAlarmID) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("AlarmId", liAlarmID);
        updateValues.put("AlarmeHora", liAlarmTime);
        database.update("Audiencia", updateValues, "uid = ?", new String[]{irUid});
    }

    /**
     * AlarmGoogleId is not written by toContentValues or applyRemote, so this method is the only
     * one shown that sets it.
     */
    public void setGoogleAlarmId(String irUid, long llAlarmID) {
        ContentValues updateValues = new ContentValues();
        updateValues.put("AlarmGoogleId", llAlarmID);
        database.update("Audiencia", updateValues, "uid = ?", new String[]{irUid});
    }

    /**
     * Returns null when no row has that uid; the cursor is closed on both paths.
     */
    public AudienciaTO findByUid(String uId) {
        Cursor cursor = database.query("Audiencia", COLUMNS, "uid = ?", new String[]{uId}, null, null, null);
        try {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                return null;
            }
            return AudienciaTO.fromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * All events of one processo in ascending date order, or an empty list when there are none.
     */
    public ArrayList<AudienciaTO> getAudienciasProcesso(String uidProcesso) {
        ArrayList<AudienciaTO> audiencias = new ArrayList<AudienciaTO>();
        Cursor cursor = database.query("Audiencia", COLUMNS, "uidProcesso = ?", new String[]{uidProcesso}, null, null, "DataAudiencia");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                audiencias.add(AudienciaTO.fromCursor(cursor));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return audiencias;
    }

    /**
     * Same flow as AndamentoDao.save. A null or empty Uid gets a random UUID and an insert queued
     * as type 1. Otherwise an update is queued as type 2. A read-back and a sync request follow.
     */
    public AudienciaTO save(AudienciaTO audiencia, SyncMode acao) {
        ContentValues updateValues = toContentValues(audiencia);
        String uid = audiencia.Uid;
        String changeType = null;
        if (uid == null || uid.equals("")) {
            uid = UUID.randomUUID().toString();
            updateValues.put("uid", uid);
            changeType = "audiencia";
            database.insert("Audiencia", null, updateValues);
            recordSync(uid, changeType, 1, acao);
        } else {
            changeType = "audiencia";
            database.update("Audiencia", updateValues, "uid = ?", new String[]{uid});
            recordSync(uid, changeType, 2, acao);
        }
        AudienciaTO result = findByUid(uid);
        requestSync();
        return result;
    }

    /**
     * Same conflict rule as AndamentoDao.applyRemote. When the server copy is written, the event's
     * alarm is also rebuilt from the incoming values.
     */
    public void applyRemote(AudienciaTO audiencia, String removeUid, PendingOperation lastPending) {
        if (audiencia != null) {
            if (lastPending != null && lastPending.syncState != SyncMode.ForceReceive) {
                AudienciaTO existing = findByUid(audiencia.Uid);
                if (existing == null || !existing.isEqualTo(audiencia)) {
                    audiencia.IsOutOfSync = true;
                    ContentValues values = new ContentValues();
                    values.put("IsOutOfSync", true);
                    database.update("Audiencia", values, "uid = ?", new String[]{audiencia.Uid});
                    return;
                }
            }
            AudienciaTO existing = findByUid(audiencia.Uid);
            // Unchanged ETag means the local copy is already current
            if (existing == null || existing.ETag == null || !existing.ETag.equals(audiencia.ETag)) {
                // Cancels the alarm recorded on the stored copy before a new one is scheduled from
                // the incoming values.
                if (existing != null)
                    AppUtils.cancelAlarm(null, existing.AlarmID);
                ContentValues values = toContentValues(audiencia);
                values.put("uid", audiencia.Uid);
                values.put("IsOutOfSync", false);
                // AlarmeHora is not part of toContentValues, so it is added here to take the
                // server value.
                values.put("AlarmeHora", audiencia.AlarmeHora);

                CaseRecord audienciaRecord = new CaseRecord();
                audienciaRecord.alarmMinutes =  audiencia.AlarmeHora;
                // The duration is split for the alarm record: 90 minutes gives durationHours 1 and
                // durationMinutes 30.
                audienciaRecord.durationMinutes = audiencia.DuracaoMinutos % 60;
                audienciaRecord.durationHours = audiencia.DuracaoMinutos / 60;
                audienciaRecord.startDate  = audiencia.DataAudiencia;
                audienciaRecord.alarmId =  audiencia.AlarmID;
                audienciaRecord.label = "" + audiencia.Tipo;
                audienciaRecord.note = audiencia.Uid;
                int liPendingIntentId = AppUtils.scheduleAlarm(null, audienciaRecord);
                audienciaRecord.alarmId = liPendingIntentId;

                // A scheduleAlarm result of -1 is stored as 0; any other result becomes the row's
                // AlarmId.
                values.put("AlarmId", liPendingIntentId == -1 ? 0 : liPendingIntentId);
                if (existing == null) {
                    database.insert("Audiencia", null, values);
                } else {
                    database.update("Audiencia", values, "uid = ?", new String[]{audiencia.Uid});
                }
            }
        } else if (removeUid != null) {
            // A removal deletes the row without touching its alarm.
            database.delete("Audiencia", "uid = ?", new String[]{removeUid});
        }
    }
}
