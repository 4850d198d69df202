/*
 * Reads the ProcessoCliente link table, which ties a processo uid to cliente uids, for one
 * processo at a time. Each method binds the processo uid as the single query argument. It walks
 * the cursor from the first row to the end, closes it in a finally block and returns a fresh list,
 * empty when no rows match. Two methods join to Cliente to return names or uid-name pairs. The
 * third returns the raw link rows, which ProcessoDao compares against and copies during saves and
 * syncs.
 */
package app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrerel.advogadoag.database.Model.ProcessoClienteTO;

import java.util.ArrayList;
import java.util.List;

import app.crypto.Pair;

public class ProcessoClienteDao extends BaseDao {

    public ProcessoClienteDao(SQLiteDatabase database) {
        super(database);
        // Sets BaseDao's tableName; the queries below still name their tables literally.
        tableName = "ProcessoCliente";
    }

    /**
     * Column order used when ProcessoDao queries this table directly, for example to read a link
     * row before deleting it.
     */
    public static final String[] processoClienteColumns = new String[]{
            "uid",
            "uIDProcesso",
            "uIDCliente",
            "ETag"
    };

    /**
     * The inner join drops link rows whose cliente uid has no Cliente row, so this list can be
     * shorter than getProcessoClientes for the same processo.
     */
    public List<String> getNomesClientes(String uidProcesso) {
        ArrayList<String> clientes = new ArrayList<String>();
        String query = " Select c.Nome " +
                "    from ProcessoCliente pc " +
                "   inner join Cliente c on c.uid = pc.uIDCliente " +
                "   where pc.uIDProcesso = ? ";
        String[] selectionArgs = new String[]{uidProcesso};
        Cursor cursor = database.rawQuery(query, selectionArgs);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                clientes.add(cursor.getString(0));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return clientes;
    }

    /**
     * Selects the same four columns as processoClienteColumns, in the same order, for
     * ProcessoClienteTO.fromCursor.
     */
    public List<ProcessoClienteTO> getProcessoClientes(String uidProcesso) {
        List<ProcessoClienteTO> clientes = new ArrayList<ProcessoClienteTO>();

        String query = "  Select uid, uIDProcesso, uIDCliente, ETag from ProcessoCliente pc " +
                "where pc.uIDProcesso = ?";

        String[] selectionArgs = new String[]{uidProcesso};
        Cursor cursor = database.rawQuery(query, selectionArgs);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                clientes.add(ProcessoClienteTO.fromCursor(cursor));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return clientes;
    }

    /**
     * Each Pair holds the cliente uid first and its Nome second, using the same join and filter as
     * getNomesClientes.
     */
    public List<Pair<String, String>> getClienteIdNomePairs(String uidProcesso) {
        List<Pair<String, String>> clientes = new ArrayList<>();
        String query = " Select c.uid, c.Nome " +
                "    from ProcessoCliente pc " +
                "   inner join Cliente c on c.uid = pc.uIDCliente " +
                "   where pc.uIDProcesso = ? ";
        String[] selectionArgs = new String[]{uidProcesso};
        Cursor cursor = database.rawQuery(query, selectionArgs);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                clientes.add(new Pair<>(cursor.getString(0), cursor.getString(1)));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return clientes;
    }

}
