/*
 * Runs a two-way sync between the local database and a remote server for one account.
 * onPerformSync first re-downloads single records flagged for forced receive. It then pulls
 * batched changes through downloadChanges until the server's More value stops being 1, and finally
 * pushes local pending operations through uploadChanges until none remain or an upload fails.
 * Downloaded data always passes through applySyncResult, which writes each record type via its
 * DAO, removes the matching pending-operation row and posts EventBus messages. The database and
 * authToken fields are shared state that onPerformSync assigns and the other methods read and
 * refresh.
 */
package app.network;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AndamentoTO;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.database.Model.ProcessoSyncTO;
import com.solrerel.advogadoag.sync.ModelSync.DownLastTags;
import com.solrerel.advogadoag.sync.ModelSync.DownResult;
import com.solrerel.advogadoag.sync.ModelSync.DownSingleRecord;
import com.solrerel.advogadoag.sync.ModelSync.SendResult;
import com.solrerel.advogadoag.sync.ModelSync.SendResultDetail;
import com.solrerel.advogadoag.sync.ModelSync.SyncSenderMS;

import app.account.AccountUtils;
import app.storage.model.PendingOperation;
import app.ui.action.AppUtils;
import app.database.DatabaseManager;
import app.storage.model.ETagRecord;
import app.types.EventType;
import app.types.SyncMode;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Assigned in onPerformSync from DatabaseManager.getInstance, with its DAOs initialised there;
     * every other method reads it, so they depend on onPerformSync having set it first.
     */
    public DatabaseManager database;
    /**
     * Token read by downloadChanges and downloadRecord, which replace it after a 401;
     * onPerformSync passes its current value to uploadChanges at each call.
     */
    public String authToken;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    // Aplica no banco local os registros recebidos e avisa as telas; devolve o indicador "More" do servidor
    public final int applySyncResult(DownResult result) {
        // One flag per record type, set whenever a record of that type is written or deleted, so
        // that after all loops one general message with a null payload is posted per changed type
        // rather than one per record.
        boolean updatedCli = false, updatedPro = false, updatedNot = false, updatedAud = false, updatedHon = false;
        DatabaseManager db = database; //alias
        // When Success is false, no tag or table is touched, no message is posted and only
        // SyncData.More is returned.
        if (result.Success) {
            // Tags are stored before the records are applied; downloadChanges builds its next
            // request from these saved tags.
            db.lastTagsDao.saveLastTags(result.SyncData.LastTags.GetLastTagsTO());
            if ((result.SyncData.Clientes) != null) {
                for (ClienteTO clienteRec : result.SyncData.Clientes) {
                    // The pending row for this uid, if any, is handed to the DAO together with the
                    // incoming record and then deleted, so the record is no longer queued for
                    // upload.
                    PendingOperation pend = db.sincronizacaoDao.getSincronizacao(clienteRec.Uid);
                    db.clienteDao.applyChange(clienteRec, null, pend);
                    db.sincronizacaoDao.deleteSincronizacao(clienteRec.Uid);
                    // Clients and processes also get a per-record message carrying the Uid as
                    // payload; the other types only get the general message after the loops.
                    EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_CLIENTE, clienteRec.Uid));
                    updatedCli = true;
                }
            }
            if ((result.SyncData.Processos) != null) {
                for (ProcessoSyncTO processoRec : result.SyncData.Processos) {
                    PendingOperation pend = db.sincronizacaoDao.getSincronizacao(processoRec.Uid);
                    db.processoDao.applySyncProcesso(processoRec, null, pend);
                    db.sincronizacaoDao.deleteSincronizacao(processoRec.Uid);
                    EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_PROCESSO, processoRec.Uid));
                    updatedPro = true;
                }
            }
            if ((result.SyncData.Andamentos) != null) {
                for (AndamentoTO noteRec : result.SyncData.Andamentos) {
                    PendingOperation pend = db.sincronizacaoDao.getSincronizacao(noteRec.Uid);
                    db.andamentoDao.applyRemote(noteRec, null, pend);
                    db.sincronizacaoDao.deleteSincronizacao(noteRec.Uid);
                    updatedNot = true;
                }
            }
            if ((result.SyncData.Audiencias) != null) {
                for (AudienciaTO audienciaRec : result.SyncData.Audiencias) {
                    PendingOperation pend = db.sincronizacaoDao.getSincronizacao(audienciaRec.Uid);
                    db.audienciaDao.applyRemote(audienciaRec, null, pend);
                    db.sincronizacaoDao.deleteSincronizacao(audienciaRec.Uid);
                    updatedAud= true;
                }
            }
            if ((result.SyncData.Honorarios) != null) {
                for (HonorarioParcelaTO honorarioRec : result.SyncData.Honorarios) {
                    PendingOperation pend = db.sincronizacaoDao.getSincronizacao(honorarioRec.Uid);
                    db.feeInstallmentDao.applyChange(honorarioRec, null, pend);
                    db.sincronizacaoDao.deleteSincronizacao(honorarioRec.Uid);
                    updatedHon = true;
                }
            }
            // Delete lists reuse the same DAO methods with a null record, the uid as second
            // argument and a null pending row, then remove any queued operation for that uid.
            if ((result.SyncData.ClientesDelete) != null) {
                for (String uid : result.SyncData.ClientesDelete) {
                    db.clienteDao.applyChange(null, uid, null);
                    db.sincronizacaoDao.deleteSincronizacao(uid);
                    updatedCli = true;
                }
            }
            if ((result.SyncData.ProcessosDelete) != null) {
                for (String uid : result.SyncData.ProcessosDelete) {
                    db.processoDao.applySyncProcesso(null, uid, null);
                    db.sincronizacaoDao.deleteSincronizacao(uid);
                    updatedPro = true;
                }
            }
            if ((result.SyncData.AndamentosDelete) != null) {
                for (String uid: result.SyncData.AndamentosDelete) {
                    db.andamentoDao.applyRemote(null, uid, null);
                    db.sincronizacaoDao.deleteSincronizacao(uid);
                    updatedNot = true;
                }
            }
            if ((result.SyncData.AudienciasDelete) != null) {
                for (String uid : result.SyncData.AudienciasDelete) {
                    db.audienciaDao.applyRemote(null, uid, null);
                    db.sincronizacaoDao.deleteSincronizacao(uid);
                    updatedAud = true;
                }
            }
            if ((result.SyncData.HonorariosDelete) != null) {
                for (String uid : result.SyncData.HonorariosDelete) {
                    db.feeInstallmentDao.applyChange(null, uid, null);
                    db.sincronizacaoDao.deleteSincronizacao(uid);
                    updatedHon= true;
                }
            }
        }

        if(updatedNot) EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_ANDAMENTO, null));
        if(updatedPro) EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_PROCESSO, null));
        if (updatedCli) EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_CLIENTE, null));
        if (updatedAud) EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_AUDIENCIA, null));
        if (updatedHon) EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_HONORARIOS, null));

        // onPerformSync keeps calling downloadChanges while this is 1; for downloadRecord its
        // caller only checks that the value is not -1.
        return result.SyncData.More;

    }

    /**
     * Builds one SyncSenderMS from the given operations, sends it, writes back the returned ETags
     * and clears the sent operations from the queue. Returns -1 when the send fails, otherwise
     * 200, which also covers an empty list where nothing is sent. Example: operations [cliente A
     * type 3, processo B type 1] give ClientesDelete [A] and Processos [current row of B].
     */
    public final int uploadChanges(Account account, String authToken, List<PendingOperation> pendingOperations) {
        int result;
        SendResult sendResult;

        SyncSenderMS msSender = new SyncSenderMS();
        for (PendingOperation pendingOp : pendingOperations) {
            // A blank uid is left out of the payload, but the operation stays in pendingOperations
            // and is still deleted after a successful send.
            if (AppUtils.isBlank(pendingOp.uid)) continue;

            // operationType 3: exclusão
            if (pendingOp.tableName.equals("cliente")) {
                if (pendingOp.operationType == 3) {
                    msSender.ClientesDelete.add(pendingOp.uid);
                } else { //AddOrUPDATE
                    ClienteTO cliente = database.clienteDao.getCliente(pendingOp.uid);
                    // A row that no longer exists locally is left out of the payload; its pending
                    // operation is still cleared after a successful send.
                    if (cliente != null) {
                        msSender.Clientes.add(cliente);
                    }
                }
            }

            if (pendingOp.tableName.equals("processo")) {
                if (pendingOp.operationType == 3) {
                    msSender.ProcessosDelete.add(pendingOp.uid);
                } else { //AddOrUPDATE
                    ProcessoSyncTO processo = database.processoDao.getProcessoSync(pendingOp.uid);
                    if (processo != null) {
                        msSender.Processos.add(processo);
                    }
                }
            }

            if (pendingOp.tableName.equals("andamento")) {
                if (pendingOp.operationType == 3) {
                    msSender.AndamentosDelete.add(pendingOp.uid);
                } else { //AddOrUPDATE
                    AndamentoTO andament = database.andamentoDao.findByUid(pendingOp.uid);
                    if (andament != null) {
                        msSender.Andamentos.add(andament);
                    }
                }
            }
            if (pendingOp.tableName.equals("audiencia")) {
                if (pendingOp.operationType == 3) {
                    msSender.AudienciasDelete.add(pendingOp.uid);
                } else { //AddOrUPDATE
                    AudienciaTO audiencia= database.audienciaDao.findByUid(pendingOp.uid);
                    if (audiencia!= null) {
                        msSender.Audiencias.add(audiencia);
                    }
                }
            }
            // Fee installments are queued under the table name "financeiro", while their returned
            // ETags are written to the HonorarioParcela table.
            if (pendingOp.tableName.equals("financeiro")) {
                if (pendingOp.operationType == 3) {
                    msSender.HonorariosDelete.add(pendingOp.uid);
                } else {
                    HonorarioParcelaTO honorario= database.feeInstallmentDao.getHonorario(pendingOp.uid);
                    if (honorario != null) {
                        msSender.Honorarios.add(honorario);
                    }
                }
            }
        }
        // An empty list skips the network call and falls through to return 200; onPerformSync
        // never calls this with an empty list.
        if (!pendingOperations.isEmpty()) {

            // The authToken parameter shadows the field; after a 401 the old token is invalidated
            // and a fresh one is fetched for the single retry, without being written back to the
            // field.
            sendResult = AccountUtils.sendChanges(authToken, msSender);
            if (sendResult.Code == 401) {
                AccountUtils.invalidateAuthToken(authToken, getContext());
                sendResult = AccountUtils.sendChanges(AccountUtils.getAuthToken(getContext(), account), msSender);
            }
            result = sendResult.Code;
            // Any code other than 200 after the retry, or a missing SyncData, returns -1 before
            // any ETag or pending row changes, so the operations stay queued and onPerformSync's
            // upload loop stops.
            if (result != 200 || sendResult.SyncData == null) {
                return -1;
            }
            // Each returned detail pairs a Uid with the server's new ETag, written straight into
            // that table through the DAO's database handle.
            if (sendResult.SyncData.Clientes != null ) {
                for (SendResultDetail clienteRecord : sendResult.SyncData.Clientes
                        ) {
                    ContentValues values = new ContentValues();
                    values.put("ETag", clienteRecord.ETag);
                    database.clienteDao.database.update("Cliente", values, "uid = ?", new String[]{clienteRecord.Uid});
                }
            }
            if (sendResult.SyncData.Processos != null ) {
                for (SendResultDetail processoRecord : sendResult.SyncData.Processos
                        ) {
                    ContentValues values = new ContentValues();
                    values.put("ETag", processoRecord.ETag);
                    database.processoDao.database.update("Processo", values, "uid = ?", new String[]{processoRecord.Uid});
                }
            }
            if (sendResult.SyncData.Andamentos != null ) {
                for (SendResultDetail andamentRecord : sendResult.SyncData.Andamentos
                        ) {
                    ContentValues values = new ContentValues();
                    values.put("ETag", andamentRecord.ETag);
                    database.andamentoDao.database.update("Andamento", values, "uId = ?", new String[]{andamentRecord.Uid});
                }
            }
            if (sendResult.SyncData.Audiencias != null ) {
                for (SendResultDetail audienciaRecord : sendResult.SyncData.Audiencias
                        ) {
                    ContentValues values = new ContentValues();
                    values.put("ETag", audienciaRecord.ETag);
                    database.audienciaDao.database.update("Audiencia", values, "uid = ?", new String[]{audienciaRecord.Uid});
                }
            }
            if (sendResult.SyncData.Honorarios != null ) {
                for (SendResultDetail honorarioRecord : sendResult.SyncData.Honorarios
                        ) {
                    ContentValues values = new ContentValues();
                    values.put("ETag", honorarioRecord.ETag);
                    database.feeInstallmentDao.database.update("HonorarioParcela", values, "uid = ?", new String[]{honorarioRecord.Uid});
                }
            }
            // Tags from the upload response are saved as well, so the next downloadChanges request
            // starts from them.
            database.lastTagsDao.saveLastTags(sendResult.SyncData.LastTags.GetLastTagsTO());
            // Every operation in the batch is deleted by uid, whether or not it added anything to
            // the payload; onPerformSync relies on this shrinking queue to end its upload loop.
            for (PendingOperation pendingOp : pendingOperations
                    ) {
                database.sincronizacaoDao.deleteSincronizacao(pendingOp.uid);
            }
        }
        return 200;
    }

    /**
     * Runs the whole sync in three phases: forced single-record downloads, batched downloads, then
     * batched uploads. Any exception in these phases abandons the rest, counts one numIoExceptions
     * in syncResult, and the DAOs are still closed in finally.
     */
    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, final ContentProviderClient provider, SyncResult syncResult) {

        EventType el = EventType.SYNC_PROCESS;

        Log.i("ADVAG: SA", "Sync started");
        // Start marker with payload 1; the end marker with payload 2 is posted even when no token
        // is available and nothing runs.
        EventBus.getDefault().post(new EvtBusMessage(el, 1));

        // A null token skips the whole sync, including opening the database and its DAOs.
        if ((this.authToken = AccountUtils.getAuthToken(getContext(), account)) != null) {
            (database = DatabaseManager.getInstance(getContext())).initDaos();
            try {
                this.authToken = AccountUtils.getAuthToken(getContext(), account);
                // First phase fetches records flagged ForceReceive one at a time; a row is kept
                // when its download returns -1, so it is tried again on the next sync.
                List<PendingOperation> accountOperations = database.sincronizacaoDao.listSincronizacoesPendentes(20, SyncMode.ForceReceive);
                for (PendingOperation pendingOp: accountOperations) {
                    final String tableName = pendingOp.tableName;
                    final String uid = pendingOp.uid;
                    DownSingleRecord singleOp = new DownSingleRecord(tableName,uid);
                    int result = downloadRecord(account, singleOp);
                    if (result != -1) {
                        // applySyncResult already deletes rows for uids it received; this delete
                        // also clears the row when the response held no record for that uid.
                        database.sincronizacaoDao.database.execSQL(" delete from Sincronizacao where uid = ?", new String[]{uid});
                    }
                }
                // A -1 here, from an exception or any non-200 code, skips the remaining downloads
                // and the whole upload phase.
                int result = downloadChanges(account);
                if (result != -1 && authToken != null) {
                    // continua baixando enquanto o servidor indicar que há mais alterações
                    while (result == 1) {
                        // If a later call returns -1 this loop ends, and the upload phase below
                        // still runs.
                        result = downloadChanges(account);
                    }
                    // Each successful uploadChanges deletes the pending rows it sent, so the next
                    // listing returns the remaining ones; the loop ends on an empty list or a -1
                    // result.
                    while (true) {
                        List<PendingOperation> pendingOperations = database.sincronizacaoDao.listSincronizacoesPendentes(40, SyncMode.NotOutOfSync);
                        if (pendingOperations.size() == 0 || uploadChanges(account, authToken, pendingOperations) == -1) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Runtime exceptions are counted here too; the sync framework only sees the
                // incremented I/O error count.
                syncResult.stats.numIoExceptions++;
            } finally {
                // Runs on every path once the DAOs were initialised above.
                database.closeDaos();
            }
        }
        EventBus.getDefault().post(new EvtBusMessage(el, 2));
    }

    /**
     * @param account the account we're syncing
     * Returns -1 on error, otherwise the "More" indicator of the result
     */
    public final int downloadChanges(Account account) {
        // The request is built from the tags last saved by applySyncResult or uploadChanges.
        ETagRecord lastTags = database.lastTagsDao.getETagRecord();
        DownLastTags lastRemotas = new DownLastTags(lastTags);
        DownResult result;
        try {
            // Only this first fetch is guarded; an exception from the retry after a 401 propagates
            // to onPerformSync's catch.
            result = AccountUtils.fetchChanges(authToken, lastRemotas);
        } catch (Exception e) {
            return -1;
        }
        // sessão expirada: renova o token e repete
        if (result.Code == 401) {
            AccountUtils.invalidateAuthToken(authToken, getContext());
            // The renewed token replaces the field, so later downloads and the upload phase use
            // it.
            authToken = AccountUtils.getAuthToken(getContext(), account);
            result = AccountUtils.fetchChanges(authToken, lastRemotas);
        }
        // Only a 200 reaches applySyncResult; every other code, including a second 401, returns
        // -1.
        if ((result.Code == 401)
                || (result.Code == 417)
                || (result.Code == 500)
                || (result.Code != 200))
            return -1;
        else
            return applySyncResult(result);
    }

    /**
     * Fetches one record named by table and uid, with the same single 401 retry as downloadChanges
     * but with no try block, so a thrown fetch ends the sync through onPerformSync's catch. The
     * response goes through applySyncResult, which also saves its tags.
     */
    public final int downloadRecord(Account account, DownSingleRecord singleOperation) {
        DownResult result = AccountUtils.fetchRecord(authToken, singleOperation);
        if (result.Code == 401) {
            AccountUtils.invalidateAuthToken(authToken, this.getContext());
            authToken = AccountUtils.getAuthToken(getContext(), account);
            result = AccountUtils.fetchRecord(authToken, singleOperation);
        }
        if ((result.Code == 401)
                || (result.Code == 417)
                || (result.Code == 500)
                || (result.Code != 200))
            return -1;
        else
            return applySyncResult(result);
    }
}
