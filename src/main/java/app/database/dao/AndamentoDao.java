/*
 * Reads and writes rows of the Andamento table, keyed by a text uId and grouped by a processo uid.
 * Local edits go through save, which builds column values with toContentValues, inserts or updates
 * the row, queues a pending operation through BaseDao.recordSync and then asks for a sync.
 * Incoming server copies go through applyRemote, which compares them with the stored row from
 * findByUid and then flags a conflict, overwrites, inserts or deletes. The ETag and IsOutOfSync
 * columns carry the sync state that both paths share.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrerel.advogadoag.database.Model.AndamentoTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.storage.model.PendingOperation;
import app.types.SyncMode;
import app.ui.action.AppUtils;

public class AndamentoDao extends BaseDao {
    /**
     * Projection for both finder queries, whose cursors are turned into objects by
     * AndamentoTO.fromCursor.
     */
    public static final String[] ANDAMENTO_COLUMNS = {
            "uId",
            "DataAndamento",
            "DescricaoAndamento",
            "Despacho",
            "uIDProcesso",
            "UpdatedAt",
            "ETag",
            "IsOutOfSync"};

    public AndamentoDao(SQLiteDatabase database) {
        super(database);
        tableName = "Andamento";

    }

    /**
     * Builds the column values that save and applyRemote share. uId is left out, so each caller
     * adds it itself where needed. A null dataAndamento is stored as SQL NULL rather than an empty
     * string. A set date is stored as "yyyy-MM-dd HH:mm:ss" text in the default time zone, and
     * that fixed-width layout makes text ordering in findByProcesso follow time order.
     */
    public final ContentValues toContentValues(AndamentoTO Andamento) {
        String data;
        ContentValues updateValues = new ContentValues();

        updateValues.put("uIDProcesso", Andamento.uIdProcesso);
        updateValues.put("DescricaoAndamento", Andamento.descricaoAndamento);
        updateValues.put("Despacho", Andamento.despacho);
        data = Andamento.dataAndamento == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Andamento.dataAndamento);
        updateValues.put("DataAndamento", data.equals("") ? null : data);
        updateValues.put("ETag", Andamento.ETag);
        updateValues.put("IsOutOfSync", Andamento.IsOutOfSync);
        return updateValues;
    }

    /**
     * A blank Uid marks a new record: a random UUID becomes its key, the row is inserted and
     * operation type 1 is queued. Otherwise the existing row is updated and type 2 is queued; acao
     * is stored with the queued operation. The row is then read back, so the caller gets what the
     * database now holds. That is null when an update names a uId that has no row.
     */
    public AndamentoTO save(AndamentoTO Andamento, SyncMode acao) {
        ContentValues updateValues = toContentValues(Andamento);
        String uId = Andamento.Uid;
        String changeType;

        if (AppUtils.isBlank(uId)) {
            uId = UUID.randomUUID().toString();
            changeType = "andamento";
            updateValues.put("uId", uId);
            database.insert("Andamento", null, updateValues);
            recordSync(uId, changeType, 1, acao);
        } else {
            changeType = "andamento";
            database.update("Andamento", updateValues, "uId = ?", new String[]{uId});
            recordSync(uId, changeType, 2, acao);
        }

        AndamentoTO result = findByUid(uId);
        // Sync is requested only after the pending operation has been written.
        requestSync();
        return result;
    }

    public AndamentoTO findByUid(String uId) {
        // COLLATE NOCASE matches the key regardless of letter case. The finally block closes the
        // cursor on the early null return too.
        Cursor cursor = database.query("Andamento", ANDAMENTO_COLUMNS, "uId = ? COLLATE NOCASE ", new String[]{uId}, null, null, null);
        try {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                return null;
            }
            return AndamentoTO.fromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every row of one processo, newest DataAndamento first. With isLiteFilter it returns
     * only rows whose ETag is null or empty. An unknown processo yields an empty list, not null.
     */
    public List<AndamentoTO> findByProcesso(String uIdProcesso, boolean isLiteFilter) {
        List<AndamentoTO> lista = new ArrayList<AndamentoTO>();
        String criteria = isLiteFilter ? "AND (ETag is null OR ETag = '') " : "";
        Cursor cursor = database.query("Andamento", ANDAMENTO_COLUMNS, "uIDProcesso = ? " + criteria, new String[]{uIdProcesso}, null, null, "DataAndamento DESC");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AndamentoTO andamento = AndamentoTO.fromCursor(cursor);
                lista.add(andamento);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return lista;
    }

    /**
     * Applies one server change. If a local pending operation exists that is not ForceReceive, a
     * missing or differing local copy is only flagged IsOutOfSync and left unchanged. Otherwise
     * the server copy is written with IsOutOfSync cleared. A null andamento with a removeUid
     * deletes that row. If both are null, nothing happens.
     */
    public void applyRemote(AndamentoTO andamento, String removeUid, PendingOperation lastPending) {
        if (andamento != null) {
            if (lastPending != null && lastPending.syncState != SyncMode.ForceReceive) {
                AndamentoTO existing = findByUid(andamento.Uid);
                if (existing == null || !existing.isEqualTo(andamento)) {
                    andamento.IsOutOfSync = true;
                    ContentValues values = new ContentValues();
                    values.put("IsOutOfSync", true);
                    database.update("Andamento", values, "uId = ?", new String[]{andamento.Uid});
                    return;
                }
            }
            // Reached when there is no conflicting pending operation, or when the local copy
            // equals the incoming one.
            AndamentoTO existing = findByUid(andamento.Uid);
            // Unchanged ETag means the local copy is already current
            if (existing == null || existing.ETag == null || !existing.ETag.equals(andamento.ETag)) {
                // Also reached when the stored ETag is null, for instance after
                // BaseDao.clearEtags, so each such row is refreshed from the server copy.
                ContentValues values = toContentValues(andamento);
                values.put("uId", andamento.Uid);
                values.put("IsOutOfSync", false);
                if (existing == null) {
                    database.insert("Andamento", null, values);
                } else {
                    database.update("Andamento", values, "uId = ?", new String[]{andamento.Uid});
                }
            }
        } else if (removeUid != null) {
            // A removal applies regardless of lastPending.
            database.delete("Andamento", "uId = ?", new String[]{removeUid});
        }
    }
}
