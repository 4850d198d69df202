/*
 * Base for the table DAOs. It holds the open database and the table name that each subclass sets,
 * queues pending sync operations in the Sincronizacao table, and triggers a sync through the
 * account layer. recordSync and requestSync both return early unless the device has a token, so
 * without a token nothing is queued or synced. It also offers date-only text conversion helpers.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrerel.advogadoag.AdvogadoAgApp;

import app.account.AccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.storage.model.PendingOperation;
import app.types.SyncMode;
import app.ui.action.AppUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class BaseDao {
    public SQLiteDatabase database;
    /**
     * Set by each subclass constructor; clearEtags uses it to name the table.
     */
    public String tableName;

    public BaseDao(SQLiteDatabase db) {
        database = db;
    }

    /**
     * Queues one pending operation: the record uid, a type label, the operation number (save
     * passes 1 for insert and 2 for update), a forced flag derived from syncState and a UTC
     * timestamp. Duplicates are checked only against the newest queued row. Saving the same record
     * twice in a row writes one row, but an insert followed by an update writes two rows because
     * the numbers differ.
     */
    public void recordSync(String operUid, String tipObjSinc, int acaoSync, SyncMode syncState) {
        if (!AppUtils.hasDeviceToken())
            return;

        ContentValues syncValues = new ContentValues();
        syncValues.put("uid", operUid);
        syncValues.put("TableName", tipObjSinc);
        syncValues.put("TipoOperacao", acaoSync);
        syncValues.put("IsForcedSync", SyncMode.toForcedSyncFlag(syncState));
        // ISO timestamps in UTC have a fixed layout, so they sort as text in time order, which the
        // DataOperacao DESC query below relies on.
        syncValues.put("DataOperacao", ISODateTimeFormat.dateTime().print(DateTime.now(DateTimeZone.UTC)));

        PendingOperation lastSync = null;
        Cursor cursor = database.query("Sincronizacao", SincronizacaoDao.syncColumns, null, null, null, null, "DataOperacao DESC");
        try {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                lastSync = PendingOperation.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        // The latest pending operation already covers the same record and operation
        boolean shouldRecord = true;
        if (lastSync != null
                && lastSync.uid != null
                && lastSync.uid.equals(operUid)
                && lastSync.operationType == acaoSync && lastSync.syncState == syncState) {
            shouldRecord = false;
        }

        if (shouldRecord) {
            database.insert("Sincronizacao", null, syncValues);
        }
    }

    /**
     * Sets the ETag of every row in tableName to null, so the next applyRemote for each row
     * overwrites it with the server copy. The spelling "Etag" still matches because SQLite column
     * names are case-insensitive.
     */
    public void clearEtags() {
        StringBuilder sqlclearETags = new StringBuilder();
        sqlclearETags.append(" update ");
        sqlclearETags.append(tableName);
        sqlclearETags.append(" set " );
        sqlclearETags.append("Etag");
        sqlclearETags.append(" = null ");
        database.execSQL(sqlclearETags.toString());
    }

    /**
     * Date-only text, "yyyy-MM-dd"; a null date gives an empty string.
     */
    public String formatDate(Date date) {
        String dtStr = "";
        if (date == null) {
            return dtStr;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * A null string gives null. Text that cannot be parsed prints a stack trace and also returns
     * null, so callers must handle null either way.
     */
    public Date parseDate(String strDate) {
        if (strDate == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Needs a device token. The sync is requested for the online account, using the app's current
     * activity.
     */
    public void requestSync() {
        if (!AppUtils.hasDeviceToken())
            return;
        AccountUtils.requestSync(AdvogadoAgApp.getInstance().currentActivity, AccountUtils.getOnlineAccountName());
    }
}
