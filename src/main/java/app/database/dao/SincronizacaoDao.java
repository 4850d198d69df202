/*
 * Reads and deletes rows of the Sincronizacao table, turning each row into a PendingOperation.
 * Lookups and deletes go by uid. Listing filters on IsForcedSync, using the value SyncMode maps
 * the requested mode to, and caps the number of rows returned.
 */
package app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.storage.model.PendingOperation;
import app.types.SyncMode;

public class SincronizacaoDao extends BaseDao {

    public SincronizacaoDao(SQLiteDatabase database) {
        super(database);
    }

    public static String[] syncColumns = new String[]{
            "uid",
            "TableName",
            "TipoOperacao",
            "DataOperacao",
            "IsForcedSync"
    };

    /**
     * Returns true when at least one row with this uid was removed, and false for an unknown uid.
     */
    public boolean deleteSincronizacao(String uid) {
        int nRows = database.delete("Sincronizacao", "uid = ?", new String[]{uid});
        return nRows > 0;
    }

    /**
     * Returns the first matching row, or null when none exists; the while loop only ever reads one
     * row.
     */
    public PendingOperation getSincronizacao(String uid) {
        Cursor cursor = database.query("Sincronizacao", syncColumns, "uid = ?",
                new String[]{uid}, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                return PendingOperation.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * nrows becomes the query's LIMIT. With no ORDER BY, SQLite decides which rows fill that
     * limit. The IsForcedSync value is concatenated into the where text rather than bound.
     */
    public List<PendingOperation> listSincronizacoesPendentes(int nrows, SyncMode syncMode) {
        List<PendingOperation> pendingOperations = new ArrayList<PendingOperation>();

        String where = " (IsForcedSync = " + SyncMode.toForcedSyncValue(syncMode) + ")";

        Cursor cursor = database.query("Sincronizacao", syncColumns,
                where, null,
                null, null, null, Integer.toString(nrows));
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                PendingOperation pendingOperation = PendingOperation.fromCursor(cursor);
                pendingOperations.add(pendingOperation);

                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return pendingOperations;
    }
}
