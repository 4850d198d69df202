/*
 * Holds one row of per-table ETag strings plus the row id, read from a database cursor. fromCursor
 * copies each named column into a new record, so the cursor must already sit on a row.
 */
package app.storage.model;

import android.database.Cursor;

public class ETagRecord {
    public int rowId;
    public String processoETag;
    public String andamentoETag;
    public String anotacaoETag;
    public String audienciaETag;
    public String clienteETag;
    public String financeiroETag;
    public String processoClienteETag;

    /**
     * Unlike the SyncEntity helpers, there is no guard for an absent column, so every listed
     * column must be in the query's result.
     */
    public static ETagRecord fromCursor(Cursor cursor){
        ETagRecord record = new ETagRecord();
        record.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        record.processoETag = cursor.getString(cursor.getColumnIndex("ProcessoETag"));
        record.andamentoETag = cursor.getString(cursor.getColumnIndex("AndamentoETag"));
        record.anotacaoETag = cursor.getString(cursor.getColumnIndex("AnotacaoETag"));
        record.audienciaETag = cursor.getString(cursor.getColumnIndex("AudienciaETag"));
        record.clienteETag = cursor.getString(cursor.getColumnIndex("ClienteETag"));
        record.financeiroETag = cursor.getString(cursor.getColumnIndex("FinanceiroETag"));
        record.processoClienteETag = cursor.getString(cursor.getColumnIndex("ProcessoClienteETag"));

        return record;
    }
}
