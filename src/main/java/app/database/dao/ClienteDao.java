/*
 * Reads and writes rows of the Cliente SQLite table as ClienteTO objects. Local saves go through
 * saveCliente, which inserts or updates, records a pending sync operation and requests a sync.
 * Incoming server data goes through applyChange. It may only flag the local row as out of sync
 * when a different local change is pending. Otherwise it writes the server copy when the ETag
 * differs, or deletes by uid. Single lookups return the first match or null, and listClientes
 * returns rows ordered by name.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrerel.advogadoag.database.Model.ClienteTO;

import java.util.ArrayList;
import java.util.UUID;

import app.storage.model.PendingOperation;
import app.types.SyncMode;
import app.ui.action.AppUtils;

public class ClienteDao extends BaseDao {
    /**
     * Every query here selects this same column set for ClienteTO.fromCursor.
     */
    public static final String[] clienteColumns = {
            "uid",
            "Nome",
            "Contato",
            "Tipo",
            "CPF",
            "Telefone1",
            "Telefone2",
            "Telefone3",
            "Email",
            "Sexo",
            "Endereco",
            "OperadoraCelular",
            "DataNascimento",
            "OutrosDados",
            "ETag",
            "IsOutOfSync"};

    public ClienteDao(SQLiteDatabase database) {
        super(database);
        // tableName is inherited; the queries in this class name the table literally.
        tableName = "Cliente";
    }

    /**
     * uid is not included, so callers add it themselves when inserting.
     */
    public final ContentValues toContentValues(ClienteTO cliente) {
        ContentValues values = new ContentValues();
        values.put("Nome", cliente.Nome);
        values.put("Contato", cliente.Contato);
        values.put("Tipo", cliente.Tipo);
        values.put("CPF", cliente.Cpf);
        values.put("Telefone1", cliente.Telefone1);
        values.put("Telefone2", cliente.Telefone2);
        values.put("Telefone3", cliente.Telefone3);
        values.put("Email", cliente.Email);
        values.put("Sexo", cliente.Sexo);
        values.put("Endereco", cliente.Endereco);
        values.put("OperadoraCelular", cliente.OperadoraCelular);
        String data = formatDate(cliente.DataNascimento);
        // An empty formatted date is stored as NULL, not as an empty string.
        values.put("DataNascimento", data.equals("") ? null : data);
        values.put("OutrosDados", cliente.OutrosDados);
        values.put("ETag", cliente.ETag);
        values.put("IsOutOfSync", cliente.IsOutOfSync);
        return values;
    }

    public ClienteTO findClienteByNome(String nome) {
        return findCliente("Nome = ?", nome);
    }

    public ClienteTO getCliente(String uid) {
        return findCliente("uid = ?", uid);
    }

    // O primeiro cliente que atende à condição (um parâmetro), ou null
    private ClienteTO findCliente(String where, String arg) {
        Cursor cursor = database.query("Cliente", clienteColumns, where, new String[]{arg}, null, null, null);
        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so null is
            // returned.
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                return null;
            }
            return ClienteTO.fromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public ClienteTO saveCliente(ClienteTO cliente, SyncMode syncMode) {
        ContentValues values = toContentValues(cliente);
        String uid = cliente.Uid;
        // A blank uid marks a new client, which gets a random UUID.
        if (AppUtils.isBlank(uid)) {
            uid = UUID.randomUUID().toString();
            values.put("uid", uid);
            database.insert("Cliente", null, values);
            // Operation code 1 is recorded for an insert and 2 for an update, under the given sync
            // mode.
            recordSync(uid, "cliente", 1, syncMode);
        } else {
            database.update("Cliente", values, "uid = ?", new String[]{uid});
            recordSync(uid, "cliente", 2, syncMode);
        }
        // The row is read back so the result holds what was stored, including the new uid.
        ClienteTO result = getCliente(uid);
        requestSync();
        return result;
    }

    // keyword vazio: todos os clientes; senão os de nome parecido
    public ArrayList<ClienteTO> listClientes(String keyword, boolean onlyActive) {
        ArrayList<ClienteTO> clientes = new ArrayList<ClienteTO>();
        String where = null;
        String[] args = null;
        // A blank keyword leaves the filter null so every row is returned. Keyword "ana" becomes
        // "%ana%" and matches it anywhere in the name; SQLite LIKE ignores ASCII case.
        if (!AppUtils.isBlank(keyword)) {
            where = "Nome like ?";
            args = new String[]{"%" + keyword + "%"};
        }
        Cursor cursor = database.query("Cliente", clienteColumns, where, args, null, null, "Nome");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                clientes.add(ClienteTO.fromCursor(cursor));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return clientes;
    }

    /**
     * A non-null cliente is merged or inserted; otherwise removeUid, if set, is deleted; with both
     * null nothing happens.
     */
    public void applyChange(ClienteTO cliente, String removeUid, PendingOperation lastPending) {
        if (cliente != null) {
            // A pending local operation that is not ForceReceive means a possible conflict. If the
            // local row is missing or differs, only the IsOutOfSync flag is written and the server
            // data is not applied. An equal row falls through to the ETag check.
            if (lastPending != null && lastPending.syncState != SyncMode.ForceReceive) {
                ClienteTO existing = getCliente(cliente.Uid);
                if (existing == null || !existing.isEqualTo(cliente)) {
                    cliente.IsOutOfSync = true;
                    ContentValues values = new ContentValues();
                    values.put("IsOutOfSync", true);
                    database.update("Cliente", values, "uid = ?", new String[]{cliente.Uid});
                    return;
                }
            }
            ClienteTO existing = getCliente(cliente.Uid);
            // Unchanged ETag means the local copy is already current
            if (existing == null || existing.ETag == null || !existing.ETag.equals(cliente.ETag)) {
                ContentValues values = toContentValues(cliente);
                values.put("uid", cliente.Uid);
                // A row taken from the server is marked as in sync.
                values.put("IsOutOfSync", false);
                if (existing == null) {
                    database.insert("Cliente", null, values);
                } else {
                    database.update("Cliente", values, "uid = ?", new String[]{cliente.Uid});
                }
            }
        } else if (removeUid != null) {
            database.delete("Cliente", "uid = ?", new String[]{removeUid});
        }
    }
}
