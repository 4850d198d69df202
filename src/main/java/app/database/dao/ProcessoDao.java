/*
 * Stores and reads Processo rows together with their cliente links, and applies processo records
 * received during sync. Local edits go through saveProcesso, updateValores and updateDataCarga.
 * Each of these writes the row, calls recordSync, reloads the processo through getProcesso and
 * then calls requestSync. Reads build on selectProcessoQuery plus left joins to ProcessoCliente
 * and Cliente, then fill in cliente names or link rows from processoClienteDao. applySyncProcesso
 * either stores a remote record, marks a local conflict, or deletes every row tied to a processo
 * uid across several tables.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.ProcessoClienteTO;
import com.solrerel.advogadoag.database.Model.ProcessoSyncTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.LocalDateTime;

import app.storage.model.PendingOperation;
import app.storage.model.SyncEntity;
import app.types.SearchField;
import app.types.SyncMode;

public class ProcessoDao extends BaseDao {

    /**
     * The constructor does not set this field. Every method that loads a processo through
     * getProcesso, getProcessoSync or searchProcessos dereferences it, and saveProcesso and
     * applySyncProcesso also use its database handle directly.
     */
    public ProcessoClienteDao processoClienteDao;
    /**
     * The constructor also leaves this null; only saveProcesso uses it, to find or create clientes
     * by name.
     */
    public ClienteDao clienteDao;

    public ProcessoDao(SQLiteDatabase database) {
        super(database);
        tableName = "Processo";
    }

    /**
     * Column list for the plain table query in listProcessosPendingSync. It holds the same 21
     * columns that selectProcessoQuery selects, in a different order.
     */
    public static final String[] processoColumns = new String[]{
            "uid",
            "NumeroProcesso",
            "Ativo",
            "Assunto",
            "Resumo",
            "ParteContraria",
            "TipoAcao",
            "Fase",
            "Tribunal",
            "Comarca",
            "Link",
            "Honorarios",
            "ValorCausa",
            "DataInicioCarga",
            "DataDevolucaoCarga",
            "ResponsavelCarga",
            "Vara",
            "JusticaGratuita",
            "Juiz",
            "ETag",
            "IsOutOfSync"
    };

    /**
     * Inserts a processo when its Uid is null or empty, otherwise updates it. It then makes the
     * processo's ProcessoCliente links match the cliente names it carries, and returns the
     * reloaded row. The syncMode argument goes only to the processo's own recordSync; cliente
     * creation and link changes are recorded with NotOutOfSync.
     */
    public ProcessoTO saveProcesso(ProcessoTO processoTO, SyncMode syncMode) {

        // Mode used for side records: newly created clientes and link inserts or deletes.
        SyncMode syncMode2 = SyncMode.NotOutOfSync;

        // Holds no uid, Honorarios or ValorCausa, so an update leaves those stored columns
        // unchanged.
        ContentValues values = toContentValues(processoTO);

        String uid = processoTO.Uid;

        // clientes

        List<String> clientesNome = processoTO.getNomeClientes();
        ArrayList<String> idsClientes = new ArrayList<String>();
        // Resolves each name to a cliente uid, creating a Cliente row for an unknown name. A name
        // repeated in the list resolves to the same uid twice, and the count check further down
        // turns that into a single link.
        for (String nomeCliente : clientesNome) {
            SyncEntity cliente = clienteDao.findClienteByNome(nomeCliente);
            if (cliente == null) {
                ClienteTO newCliente = new ClienteTO();
                newCliente.Nome = nomeCliente;
                cliente = clienteDao.saveCliente(newCliente, syncMode2);
            }
            idsClientes.add(cliente.Uid);
        }

        // For a new processo, the money columns start at 0 and a random UUID becomes the uid used
        // by the link loop below. recordSync gets code 1 here and code 2 on the update path.
        if (uid == null || uid.equals("")) {
            values.put("Honorarios", 0);
            values.put("ValorCausa", 0);
            uid = UUID.randomUUID().toString();
            values.put("uid", uid);
            database.insert("Processo", null, values);
            recordSync(uid, "processo", 1, syncMode);
        } else {

            database.update("Processo", values, " uid = ?", new String[]{uid});
            recordSync(uid, "processo", 2, syncMode);

            // update the cliente processo

            List<ProcessoClienteTO> processoClienteTOs = processoClienteDao.getProcessoClientes(uid);
            for (ProcessoClienteTO processoClienteTO : processoClienteTOs) {
                // Linear scan that stays false when idsClientes is empty, so a processo saved with
                // no cliente names loses all its links.
                Boolean containsCliente = false;
                for (String idCliente : idsClientes) {
                    if (!processoClienteTO.UIdCliente.equals(idCliente))
                        continue;
                    containsCliente = true;
                    break;
                }
                if (containsCliente == false) {
                    // delete the info
                    String uidProcessoCliente = processoClienteTO.Uid;
                    // Reads the link row before deleting it, so its processo uid can be passed to
                    // recordSync.
                    Cursor deletedCursor = processoClienteDao.database.query("ProcessoCliente",
                            ProcessoClienteDao.processoClienteColumns, "uid = ?",
                            new String[]{uidProcessoCliente}, null, null, null);
                    ProcessoClienteTO deletedProcessoCliente;
                    try {
                        deletedCursor.moveToFirst();
                        deletedProcessoCliente = !deletedCursor.isAfterLast()
                                ? ProcessoClienteTO.fromCursor(deletedCursor) : null;
                    } finally {
                        deletedCursor.close();
                    }
                    processoClienteDao.database.delete("ProcessoCliente", "uID = ?",
                            new String[]{uidProcessoCliente});
                    processoClienteDao.recordSync(deletedProcessoCliente.UIdProcesso, "processo", 2, syncMode2);
                }

            }

        }

        // Runs on both the insert and the update path; uid is either the new UUID or the given
        // one.
        for (String idCliente : idsClientes) {

            String query = " Select count(*) " +
                    "   from ProcessoCliente pc " +
                    "  where pc.uIDProcesso = ? " +
                    "   and  pc.uIDCliente = ? ";

            String[] args = new String[]{
                    uid,
                    idCliente
            };

            // Stays 0 if the cursor yields no row, which also leads to an insert.
            int contaProcessoCliente = 0;

            Cursor cursor = processoClienteDao.database.rawQuery(query, args);
            try {
                cursor.moveToFirst();
                // count(*) returns one row, and the break reads only that first value.
                while (!cursor.isAfterLast()) {
                    contaProcessoCliente = cursor.getInt(0);

                    break;
                }
            } finally {
                cursor.close();
            }

            // Inserts a link only when none exists for this processo and cliente pair, so repeated
            // saves never duplicate links. IDProcesso and IDCliente are set to 0 and ETag to null.
            if (contaProcessoCliente == 0) {
                ContentValues newProcessoCliente = new ContentValues();
                newProcessoCliente.put("uid", UUID.randomUUID().toString());
                newProcessoCliente.put("uIDProcesso", uid);
                newProcessoCliente.put("uIDCliente", idCliente);
                newProcessoCliente.put("IDProcesso", 0);
                newProcessoCliente.put("IDCliente", 0);
                newProcessoCliente.put("ETag", (String) null);

                processoClienteDao.database.insert("ProcessoCliente", null, newProcessoCliente);
                processoClienteDao.recordSync(uid, "processo", 2, syncMode2);
            }

        }

        // Returns the row as stored, with cliente names filled in, rather than the input object.
        processoTO = getProcesso(uid);

        requestSync();

        return processoTO;
    }

    /**
     * Returns the processo with this uid, or null when none matches. The joins yield one row per
     * linked cliente, but DISTINCT over processo columns alone collapses them, and the loop
     * returns after the first row anyway. Names and uid-name pairs are then added from
     * processoClienteDao.
     */
    public ProcessoTO getProcesso(String uid) {
        StringBuilder sQuery = selectProcessoQuery();

        sQuery.append(" from Processo p ");
        sQuery.append("  left join ProcessoCliente pc on pc.uIDProcesso = p.uid");
        sQuery.append("  left join Cliente c on c.uid = pc.uIDCliente");

        sQuery.append(" where p.uid = ?");

        String[] args = new String[]{uid};

        Cursor cursor = database.rawQuery(sQuery.toString(), args);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                ProcessoTO processoTO = ProcessoTO.fromCursor(cursor);

                // get the clientes for the processos

                processoTO.getNomeClientes().addAll(processoClienteDao.getNomesClientes(uid));
                processoTO.getDadoClientes().addAll(processoClienteDao.getClienteIdNomePairs(uid));

                return processoTO;
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Lists processos matching searchText, optionally only active ones (Ativo not 0), sorted by
     * the chosen field. A null or empty searchText applies no text filter. With
     * searchRelatedProcessosCliente true, searchText is treated as a cliente uid and matched
     * exactly. Otherwise it is matched with LIKE against number, cliente name, ParteContraria,
     * Tribunal and Comarca.
     */
    public List<ProcessoTO> searchProcessos(String searchText, SearchField searchField, boolean searchRelatedProcessosCliente, boolean showActive) {

        List<ProcessoTO> processoTOList = new ArrayList<ProcessoTO>();

        StringBuilder sQuery = selectProcessoQuery();

        sQuery.append(" from Processo p ");
        sQuery.append("  left join ProcessoCliente pc on pc.uIDProcesso = p.uid");
        sQuery.append("  left join Cliente c on c.uid = pc.uIDCliente");

        String[] args = null;

        if (searchText == null)
            searchText = "";

        if (!searchText.equals("")) {
            if (searchRelatedProcessosCliente) {
                sQuery.append(" where c.uid = ? ");
                if (showActive)
                    sQuery.append("    and p.Ativo <> 0 ");
                args = new String[]{searchText};
            } else {
                // Example: "abc" becomes "%abc%" and is bound five times, once per LIKE
                // placeholder.
                searchText = "%" + searchText + "%";
                sQuery.append(" where (p.NumeroProcesso like ? ");
                sQuery.append("    or c.Nome like ? ");
                sQuery.append("    or p.ParteContraria like ? ");
                sQuery.append("    or p.Tribunal like ? ");
                sQuery.append("    or p.Comarca like ? )");
                if (showActive)
                    sQuery.append("    and p.Ativo <> 0 ");
                args = new String[]{searchText, searchText, searchText, searchText, searchText};
            }
        } else if (showActive)
            sQuery.append(" where  p.Ativo <> 0 ");

        // Chooses the sort by enum position. Ordinals 0 to 3 sort by cliente name, processo
        // number, Tribunal then Vara, and Comarca; any other ordinal falls back to cliente name.
        switch (searchField.ordinal()) {
            case 0:
                sQuery.append("  order by c.Nome");
                break;
            case 1:
                sQuery.append("  order by p.NumeroProcesso");
                break;
            case 2:
                sQuery.append("  order by p.Tribunal, p.Vara");
                break;
            case 3:
                sQuery.append("  order by p.Comarca");
                break;
            default:
                sQuery.append("  order by c.Nome");

        }

        // args stays null when no placeholder was added, which rawQuery accepts for a query
        // without parameters.
        Cursor cursor = database.rawQuery(sQuery.toString(), args);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // DISTINCT keeps each processo to one row even when it has several clientes. Its
                // full name list is then fetched separately, one extra query per processo.
                ProcessoTO processoTO = ProcessoTO.fromCursor(cursor);

                //get the clientes for the processos
                processoTO.getNomeClientes().addAll(processoClienteDao.getNomesClientes(processoTO.Uid));

                processoTOList.add(processoTO);

                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return processoTOList;

    }


    /**
     * With filterByETagEmpty true, returns only processos whose ETag is null or empty; with false,
     * returns every Processo row. Cliente names are not filled in.
     */
    public List<ProcessoTO> listProcessosPendingSync(boolean filterByETagEmpty) {

        List<ProcessoTO> processoTOList = new ArrayList<ProcessoTO>();

        String where = null;

        if (filterByETagEmpty)
            where = " (ETag is null OR ETag = '') ";

        Cursor cursor = database.query("Processo", processoColumns, where, null, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                ProcessoTO processoTO = ProcessoTO.fromCursor(cursor);
                processoTOList.add(processoTO);

                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }

        return processoTOList;

    }

    /**
     * Same lookup as getProcesso, but builds a ProcessoSyncTO and attaches full link rows instead
     * of names; applySyncProcesso compares this copy against incoming records.
     */
    public ProcessoSyncTO getProcessoSync(String uid) {
        StringBuilder sQuery = selectProcessoQuery();

        sQuery.append(" from Processo p ");
        sQuery.append("  left join ProcessoCliente pc on pc.uIDProcesso = p.uid");
        sQuery.append("  left join Cliente c on c.uid = pc.uIDCliente");

        sQuery.append(" where p.uid = ?");

        String[] args = new String[]{uid};

        Cursor cursor = database.rawQuery(sQuery.toString(), args);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                ProcessoSyncTO processoTO = ProcessoSyncTO.fromCursor(cursor);

                // get clientes for processo
                processoTO.ClientesList.addAll(processoClienteDao.getProcessoClientes(uid));

                return processoTO;
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Shared select list; callers append the from clause, joins and where clause.
     */
    public final StringBuilder selectProcessoQuery() {

        StringBuilder sQuery = new StringBuilder();

        sQuery.append(" Select DISTINCT p.uid, p.NumeroProcesso, p.Ativo, ");
        sQuery.append("                 p.Assunto, p.Resumo, p.ParteContraria, ");
        sQuery.append("                 p.TipoAcao, p.Fase, p.Tribunal, p.Comarca, ");
        sQuery.append("                 p.Link, p.Honorarios, p.ValorCausa, Vara, ");
        sQuery.append("                 p.DataInicioCarga, p.DataDevolucaoCarga, p.ResponsavelCarga, ");
        sQuery.append("                 p.Juiz, p.ETag, p.IsOutOfSync, p.JusticaGratuita ");

        return sQuery;
    }

    /**
     * Maps the editable processo fields to columns, storing Ativo as 1 or 0. An empty string from
     * formatDate is stored as SQL null, so a missing carga date ends up null rather than empty
     * text.
     */
    public final ContentValues toContentValues(ProcessoTO processoTO) {

        ContentValues values = new ContentValues();

        values.put("NumeroProcesso", processoTO.NumeroProcesso);
        values.put("Ativo", processoTO.Ativo ? 1 : 0);
        values.put("Assunto", processoTO.Assunto);
        values.put("Resumo", processoTO.Resumo);
        values.put("ParteContraria", processoTO.getParteContraria());
        values.put("TipoAcao", processoTO.TipoAcao);
        values.put("Fase", processoTO.Fase);
        values.put("Tribunal", processoTO.Tribunal);
        values.put("Comarca", processoTO.Comarca);
        values.put("Link", processoTO.Link);
        values.put("Vara", processoTO.Vara);
        values.put("Juiz", processoTO.Juiz);
        values.put("JusticaGratuita", processoTO.JusticaGratuita);

        values.put("ETag", processoTO.ETag);
        values.put("IsOutOfSync", processoTO.IsOutOfSync);

        values.put("ResponsavelCarga", processoTO.ResponsavelCarga);

        String dataStr = formatDate(processoTO.DataInicioCarga);
        values.put("DataInicioCarga", dataStr.equals("") ? null : dataStr);

        dataStr = formatDate(processoTO.DataDevolucaoCarga);
        values.put("DataDevolucaoCarga", dataStr.equals("") ? null : dataStr);

        return values;
    }

    /**
     * Writes only Honorarios and ValorCausa, records an update with NotOutOfSync and returns the
     * reloaded processo.
     */
    public ProcessoTO updateValores(String uid, long valorCausa, long honorarios) {

        ContentValues values = new ContentValues();

        values.put("Honorarios", honorarios);
        values.put("ValorCausa", valorCausa);

        database.update("Processo", values, " uid = ?", new String[]{uid});

        recordSync(uid, "processo", 2, SyncMode.NotOutOfSync);

        ProcessoTO processoTO = getProcesso(uid);

        requestSync();

        return processoTO;

    }

    /**
     * Applies one processo received from sync. If a pending local operation exists and is not
     * ForceReceive, a missing or differing local copy counts as a conflict, which only sets
     * IsOutOfSync. Otherwise the row is written only when the local ETag is null or differs, and
     * its cliente links are replaced wholesale. With no record but a uuidFalhaSync, every row tied
     * to that processo uid is deleted; if both are null, nothing happens.
     */
    public void applySyncProcesso(ProcessoSyncTO processoSyncTO, String uuidFalhaSync,
                                  PendingOperation pendingOperation) {

        if (processoSyncTO != null) {

            // check if processo is out of sync
            boolean hasConflict = false;
            // With no pending operation, or a forced receive, the comparison is skipped and the
            // incoming data applies directly.
            if (pendingOperation != null && pendingOperation.syncState != SyncMode.ForceReceive) {
                ProcessoSyncTO localProcessoTO = getProcessoSync(processoSyncTO.Uid);
                hasConflict = !(localProcessoTO != null && localProcessoTO.isEqualTo(processoSyncTO));
            }

            // Nothing else is written on conflict, so the local row and its links stay as they
            // were.
            if (hasConflict) {
                processoSyncTO.IsOutOfSync = true;
                ContentValues values = new ContentValues();
                values.put("IsOutOfSync", true);
                String whereClause = "uid = ?";
                database.update("Processo", values, whereClause,
                        new String[]{processoSyncTO.Uid});
                return;
            }

            // A matching ETag means the local copy already reflects this version, so the whole
            // write below is skipped.
            ProcessoTO localProcesso = getProcesso(processoSyncTO.Uid);

            if (!(localProcesso != null
                    && localProcesso.ETag != null
                    && localProcesso.ETag.equals(processoSyncTO.ETag))) {

                processoSyncTO.setParteContraria(processoSyncTO.ParteContraria);

                // Honorarios, ValorCausa and uid are added on top of toContentValues, and
                // IsOutOfSync is overwritten with false.
                ContentValues values = toContentValues(processoSyncTO);

                values.put("Honorarios", processoSyncTO.getHonorariosLong());
                values.put("ValorCausa", processoSyncTO.getValorCausaLong());
                values.put("uid", processoSyncTO.Uid);
                values.put("IsOutOfSync", false);

                // Inserts a processo not yet stored locally and updates it otherwise.
                if (localProcesso == null) {
                    database.insert("Processo", null, values);
                } else {
                    String whereClause = "uid = ?";
                    database.update("Processo", values, whereClause,
                            new String[]{processoSyncTO.Uid});
                }

                // tactic: delete all rows and insert the new clientes
                processoClienteDao.database.delete("ProcessoCliente", "uIDProcesso = ?",
                        new String[]{processoSyncTO.Uid});

                // Links are copied with their received uids and ETags, with IDProcesso and
                // IDCliente set to 0 as in saveProcesso. No recordSync is called on this path.
                for (ProcessoClienteTO processoCliente : processoSyncTO.ClientesList) {
                    ContentValues newProcessoCliente = new ContentValues();
                    newProcessoCliente.put("uid", processoCliente.Uid);
                    newProcessoCliente.put("uIDProcesso", processoCliente.UIdProcesso);
                    newProcessoCliente.put("uIDCliente", processoCliente.UIdCliente);
                    newProcessoCliente.put("ETag", processoCliente.ETag);
                    newProcessoCliente.put("IDProcesso", 0);
                    newProcessoCliente.put("IDCliente", 0);
                    processoClienteDao.database.insert("ProcessoCliente", null, newProcessoCliente);
                }

            }

        } else if (uuidFalhaSync != null) {

            // Removes the processo along with its Andamento, ProcessoCliente, HonorarioParcela and
            // Audiencia rows, matched by processo uid.
            database.delete("Andamento", "uIDProcesso = ?", new String[]{uuidFalhaSync});
            database.delete("ProcessoCliente", "uIDProcesso = ?", new String[]{uuidFalhaSync});
            database.delete("Processo", "uid = ?", new String[]{uuidFalhaSync});
            database.delete("HonorarioParcela", "uIDProcesso = ?", new String[]{uuidFalhaSync});

            database.delete("Audiencia", "uidProcesso = ?", new String[]{uuidFalhaSync});

        }
    }

    /**
     * Switches the carga state. A null DataInicioCarga clears the start date and ResponsavelCarga
     * and sets DataDevolucaoCarga to the device's local current time. Otherwise the start date is
     * set from the given date, the return date is cleared and ResponsavelCarga is stored.
     */
    public ProcessoTO updateDataCarga(ProcessoTO processo) {

        SyncMode syncMode = SyncMode.NotOutOfSync;

        String uidProcesso = processo.Uid;

        if (processo.DataInicioCarga == null) {
            String sql = " update Processo set DataInicioCarga = null " +
                    " ,DataDevolucaoCarga = datetime('now','localtime') " +
                    " ,ResponsavelCarga = null " +
                    " where uid = ? ";

            Object args[] = new Object[]{
                    uidProcesso
            };
            database.execSQL(sql, args);
            recordSync(uidProcesso, "processo", 2, syncMode);
        } else {

            LocalDateTime localDateTime = new LocalDateTime(processo.DataInicioCarga);

            // Keeps only the calendar date, zero-padded as year-month-day; SQLite datetime() turns
            // it into that day at 00:00:00.
            String dateForDatabase = String.format("%04d-%02d-%02d",
                    localDateTime.getYear(),
                    localDateTime.getMonthOfYear(),
                    localDateTime.getDayOfMonth());

            String sql = "update Processo set DataInicioCarga = datetime(?) " +
                    " ,DataDevolucaoCarga = null " +
                    " ,ResponsavelCarga = ? " +
                    " where uid = ? ";

            Object args[] = new Object[]{
                    dateForDatabase,
                    processo.ResponsavelCarga,
                    uidProcesso
            };
            database.execSQL(sql, args);
            recordSync(uidProcesso, "processo", 2, syncMode);
        }

        // Reloads the processo so the returned object carries the values SQLite computed.
        processo = getProcesso(uidProcesso);

        requestSync();

        return processo;
    }

}
