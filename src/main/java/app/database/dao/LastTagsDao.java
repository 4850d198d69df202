package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.model.ETagRecord;

/**
 * Últimas tags recebidas do servidor (uma linha, _id = 1, na tabela LastTags).
 */
public class LastTagsDao extends BaseDao {

    public LastTagsDao(SQLiteDatabase database) {
        super(database);
        tableName = "LastTags";
    }

    public ETagRecord getETagRecord() {
        Cursor cursor = database.query("LastTags", null, "_id = 1", null, null, null, null);
        try {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                return ETagRecord.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        database.insert("LastTags", null, values);
        ETagRecord record = new ETagRecord();
        record.rowId = 1;
        return record;
    }

    public void saveLastTags(ETagRecord record) {
        getETagRecord();
        ContentValues values = new ContentValues();
        if (record.processoETag != null)
            values.put("ProcessoETag", record.processoETag);
        if (record.andamentoETag != null)
            values.put("AndamentoETag", record.andamentoETag);
        if (record.anotacaoETag != null)
            values.put("AnotacaoETag", record.anotacaoETag);
        if (record.audienciaETag != null)
            values.put("AudienciaETag", record.audienciaETag);
        if (record.clienteETag != null)
            values.put("ClienteETag", record.clienteETag);
        if (record.financeiroETag != null)
            values.put("FinanceiroETag", record.financeiroETag);
        if (record.processoClienteETag != null)
            values.put("ProcessoClienteETag", record.processoClienteETag);
        if (values.size() > 0) {
            database.update("LastTags", values, "_id = 1", null);
        }
    }
}
