/*
 * Maps one pending-operation row from a cursor into a PendingOperation and turns the stored
 * integer sync flag into a SyncMode.
 */
package app.storage.model;

import android.database.Cursor;

import app.types.SyncMode;

public class PendingOperation {
    public String uid;
    public String tableName;
    public int operationType;
    public SyncMode syncState;
    public static PendingOperation fromCursor(Cursor cursor){
        PendingOperation operation = new PendingOperation();

        // Columns are read by exact name with no missing-column guard, so the query must return
        // uid, TableName, TipoOperacao and IsForcedSync.
        operation.uid = cursor.getString(cursor.getColumnIndex("uid"));
        operation.tableName = cursor.getString(cursor.getColumnIndex("TableName"));
        operation.operationType = cursor.getInt(cursor.getColumnIndex("TipoOperacao"));
        // IsForcedSync holds an ordinal from 0 to 3. Any other value keeps the NotOutOfSync
        // default set just below, so 7, for example, maps to NotOutOfSync.
        int SyncStateOrdinal = cursor.getInt(cursor.getColumnIndex("IsForcedSync"));
        SyncMode syncMode = SyncMode.NotOutOfSync;
        switch (SyncStateOrdinal) {
            case 0:
                syncMode = SyncMode.NotOutOfSync;
                break;
            case 1:
                syncMode = SyncMode.OutofSync;
                break;
            case 2:
                syncMode = SyncMode.ForceSend;
                break;
            case 3:
                syncMode = SyncMode.ForceReceive;
                break;
        }
        operation.syncState = syncMode;
        SyncEntity.getDateTime(cursor.getString(cursor.getColumnIndex("DataOperacao")), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return operation;
    }
}
