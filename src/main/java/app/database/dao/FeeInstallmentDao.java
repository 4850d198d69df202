/*
 * Stores fee installments in the HonorarioParcela table and links them to sync. Local save and
 * delete write the row, queue a 'financeiro' operation through recordSync (1 new, 2 changed, 3
 * removed) and then call requestSync. applyChange merges rows from the server but will not
 * overwrite a row that has a pending local operation. carregarHonorariosLista lists overdue or
 * paid installments with the processo number and adds client names through processoDao.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;

import java.util.ArrayList;
import java.util.UUID;

import app.storage.model.FinancialRecord;
import app.storage.model.PendingOperation;
import app.types.SyncMode;
import app.ui.action.AppUtils;

public class FeeInstallmentDao extends BaseDao {
    /**
     * The constructor leaves this null, so it has to be assigned before carregarHonorariosLista
     * runs.
     */
    public ProcessoDao processoDao;
    /**
     * Projection that getHonorario passes to HonorarioParcelaTO.fromCursor.
     */
    public static final String[] COLUMNS = {
            "uid",
            "uIDProcesso",
            "DataVencimento",
            "DataPagamento",
            "Parcela",
            "ValorParcela",
            "Paga",
            "ETag",
            "IsOutOfSync"};

    public FeeInstallmentDao(SQLiteDatabase database) {
        super(database);
        tableName = "HonorarioParcela";
    }

    public final ContentValues toContentValues(HonorarioParcelaTO parcela) {
        ContentValues values = new ContentValues();
        values.put("uIDProcesso", parcela.UidProcesso);
        // IDProcesso is always written as 0. The link to the processo is the uIDProcesso uid.
        values.put("IDProcesso", 0);
        String data = formatDate(parcela.DataVencimento);
        // An empty formatted date is stored as SQL NULL, not as an empty string.
        values.put("DataVencimento", data.equals("") ? null : data);
        data = formatDate(parcela.DataPagamento);
        values.put("DataPagamento", data.equals("") ? null : data);
        values.put("Parcela", parcela.Parcela);
        // The amount is stored as the long from getValorParcelaLong, and fromCursor reads it back
        // as amountCents.
        values.put("ValorParcela", parcela.getValorParcelaLong());
        values.put("Paga", parcela.IsPaga ? 1 : 0);
        values.put("ETag", parcela.ETag);
        values.put("IsOutOfSync", parcela.IsOutOfSync);
        return values;
    }

    public void save(HonorarioParcelaTO parcela) {
        ContentValues values = toContentValues(parcela);
        String uid = parcela.Uid;
        // A blank uid marks a new row. A random UUID is generated, written into the row and back
        // into parcela, and queued as operation 1. An existing uid is updated and queued as 2.
        if (AppUtils.isBlank(uid)) {
            uid = UUID.randomUUID().toString();
            values.put("uid", uid);
            database.insert("HonorarioParcela", null, values);
            parcela.Uid = uid;
            recordSync(uid, "financeiro", 1, SyncMode.NotOutOfSync);
        } else {
            database.update("HonorarioParcela", values, "uid = ?", new String[]{uid});
            recordSync(uid, "financeiro", 2, SyncMode.NotOutOfSync);
        }
        // Every save and delete ends with a sync request.
        requestSync();
    }

    public void delete(HonorarioParcelaTO parcela) {
        database.delete("HonorarioParcela", "uid = ?", new String[]{parcela.Uid});
        recordSync(parcela.Uid, "financeiro", 3, SyncMode.NotOutOfSync);
        requestSync();
    }

    public HonorarioParcelaTO getHonorario(String uid) {
        Cursor cursor = database.query("HonorarioParcela", COLUMNS, "uid = ?", new String[]{uid}, null, null, null);
        try {
            // moveToFirst on an empty result leaves the cursor after the last row, which is how an
            // unknown uid gives null.
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                return null;
            }
            return HonorarioParcelaTO.fromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public void applyChange(HonorarioParcelaTO parcela, String removeUid, PendingOperation lastPending) {
        if (parcela != null) {
            // A pending local operation protects the local row unless its state is ForceReceive.
            // If the incoming row differs or the local row is gone, only IsOutOfSync is set, on
            // the object and on the stored row (a missing row is not touched), and the incoming
            // data is dropped.
            if (lastPending != null && lastPending.syncState != SyncMode.ForceReceive) {
                HonorarioParcelaTO existing = getHonorario(parcela.Uid);
                if (existing == null || !existing.isEqualTo(parcela)) {
                    parcela.IsOutOfSync = true;
                    ContentValues values = new ContentValues();
                    values.put("IsOutOfSync", true);
                    database.update("HonorarioParcela", values, "uid = ?", new String[]{parcela.Uid});
                    return;
                }
            }
            // A missing local ETag always leads to a rewrite, as does any difference between the
            // two ETags.
            HonorarioParcelaTO existing = getHonorario(parcela.Uid);
            // Unchanged ETag means the local copy is already current
            if (existing == null || existing.ETag == null || !existing.ETag.equals(parcela.ETag)) {
                ContentValues values = toContentValues(parcela);
                values.put("uid", parcela.Uid);
                // Rows taken from the server are stored as in sync.
                values.put("IsOutOfSync", false);
                if (existing == null) {
                    database.insert("HonorarioParcela", null, values);
                } else {
                    database.update("HonorarioParcela", values, "uid = ?", new String[]{parcela.Uid});
                }
            }
        } else if (removeUid != null) {
            // Without a parcela, removeUid deletes the row without queuing a sync operation,
            // unlike delete.
            database.delete("HonorarioParcela", "uid = ?", new String[]{removeUid});
        }
    }

    // linha de " select hp.uid, hp.uIDProcesso, hp.DataVencimento, ... p.NumeroProcesso "
    public FinancialRecord fromCursor(Cursor cursor) {
        FinancialRecord record = new FinancialRecord();
        // Columns are looked up by name, so the query must select these names, including
        // NumeroProcesso from the join.
        record.uid = cursor.getString(cursor.getColumnIndex("uid"));
        record.processoUid = cursor.getString(cursor.getColumnIndex("uIDProcesso"));
        record.dueDate = parseDate(cursor.getString(cursor.getColumnIndex("DataVencimento")));
        record.paid = (cursor.getInt(cursor.getColumnIndex("Paga")) == 1);
        record.installmentNumber = cursor.getInt(cursor.getColumnIndex("Parcela"));
        record.amountCents = cursor.getLong(cursor.getColumnIndex("ValorParcela"));
        // description holds the processo number, which is null when the LEFT JOIN finds no
        // processo.
        record.description = cursor.getString(cursor.getColumnIndex("NumeroProcesso"));
        return record;
    }

    // 0: parcelas em atraso (não pagas, vencidas antes de hoje); 1: parcelas pagas
    public ArrayList<FinancialRecord> carregarHonorariosLista(int filterType) {
        ArrayList<FinancialRecord> records = new ArrayList<FinancialRecord>();
        // Filter 0 compares the due date and today's local date as yyyymmdd strings, so an
        // installment due today is not yet overdue. Any other filterType lists the paid ones. Both
        // lists are sorted by due date, earliest first.
        String sql = " select hp.uid  ,hp.uIDProcesso  ,hp.DataVencimento  ,hp.DataPagamento  ,hp.Parcela  ,hp.ValorParcela  ,hp.Paga  ,p.NumeroProcesso " +
                "  from HonorarioParcela hp  LEFT JOIN Processo p on p.uid = hp.uIDProcesso " +
                (filterType == 0
                        ? " where strftime(\"%Y%m%d\", hp.DataVencimento) < strftime(\"%Y%m%d\", datetime('now','localtime'))  and hp.Paga = 0 "
                        : " where hp.Paga = 1 ") +
                " order by hp.DataVencimento ";
        Cursor cursor = database.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                FinancialRecord record = fromCursor(cursor);
                // Client names are fetched with a separate lookup for each row through
                // processoDao.processoClienteDao.
                record.clientNames.addAll(processoDao.processoClienteDao.getNomesClientes(record.processoUid));
                records.add(record);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
