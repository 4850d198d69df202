/*
 * Checks the local SQLite layer through DatabaseManager's DAOs under Robolectric. It covers schema
 * creation, queueing of pending operations in Sincronizacao, processo search and ordering, custody
 * dates, server changes applied by ETag, and the single LastTags row. setUp swaps Joda's clock for
 * one that advances 5 ms at every reading, and tearDown restores the system clock. online() stores
 * device settings and registers an account so that saves get queued and sync requests can be
 * counted. ops() reads the queue raw in insertion order.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.solrerel.advogadoag.database.Model.AndamentoTO;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.storage.model.ETagRecord;
import app.storage.model.FinancialRecord;
import app.storage.model.UserProfile;
import app.types.SearchField;
import app.types.SyncMode;
import app.ui.action.CalendarSettings;
import app.ui.action.CalendarSettings.AvisosPreferences;

/** BAK-10 and ACC-6, then the rules of the DAOs as DatabaseManager wires them, on a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Sync status is kept per account and authority, so this must be the authority the DAOs
     * request syncs for, or syncRequests counts nothing.
     */
    static final String AUTHORITY = "com.solrerel.advogadoag.provider";
    Application app;
    DatabaseManager dm;
    Account account;

    @Before
    public void setUp() {
        // A one-element array lets the lambda advance the time it captured. Starting from the real
        // time keeps generated timestamps near now: readings give t+5, t+10 and so on.
        final long[] clock = {System.currentTimeMillis()};
        // one tick per reading, so each pending operation has its own DataOperacao
        DateTimeUtils.setCurrentMillisProvider(() -> clock[0] += 5);
        app = RuntimeEnvironment.getApplication();
        dm = DatabaseManager.getInstance(app);
        dm.initDaos();
    }

    @After
    public void tearDown() {
        // Joda's millis provider is static, so the stepping clock would otherwise stay in force
        // for later tests in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    void online() {
        // These two settings are what make saves queue: acc6 shows that without them nothing
        // reaches Sincronizacao.
        CalendarSettings.putString(AvisosPreferences.CURRENT_DEVICE_TOKEN, "device-token");
        CalendarSettings.putString(AvisosPreferences.CURRENT_ACCOUNT_NAME, "ana@adv.com");
        account = new Account("ana@adv.com", "com.solrerel.advogadoag");
        // Registers the account in the shadow AccountManager so that syncRequests has an account
        // whose status it can read.
        shadowOf(AccountManager.get(app)).addAccount(account);
    }

    int syncRequests() {
        // Counts the requestSync calls Robolectric recorded for this account and authority. Call
        // it only after online(), since account is null before that.
        return ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests;
    }

    List<String> ops() {
        // Each row reads uid|table|TipoOperacao|IsForcedSync. Going by the asserts, the operation
        // is 1 on a first save, 2 on later saves and 3 on delete. Ordering by rowid gives
        // insertion order.
        return strings("select uid||'|'||TableName||'|'||TipoOperacao||'|'||IsForcedSync from Sincronizacao order by rowid");
    }

    List<String> strings(String sql) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor c = dm.database.rawQuery(sql, null)) {
            while (c.moveToNext()) rows.add(c.getString(0));
        }
        return rows;
    }

    static Date date(int y, int m, int d, int h, int min) {
        // Joda months are 1-based, unlike java.util.Calendar, and the result is read in the
        // default time zone.
        return new LocalDateTime(y, m, d, h, min).toDate();
    }

    ProcessoTO processo(String numero, String tribunal, boolean ativo, String... clientes) {
        ProcessoTO p = new ProcessoTO();
        p.NumeroProcesso = numero;
        p.Tribunal = tribunal;
        p.Ativo = ativo;
        p.getNomeClientes().addAll(Arrays.asList(clientes));
        // The DAO resolves client names, creating a Cliente for an unknown name, as
        // saveUpdateDelete's lookup of Maria relies on.
        return dm.processoDao.saveProcesso(p, SyncMode.NotOutOfSync);
    }

    List<String> numeros(List<ProcessoTO> list) {
        List<String> n = new ArrayList<>();
        for (ProcessoTO p : list) n.add(p.NumeroProcesso);
        return n;
    }

    List<String> nomes(List<ClienteTO> list) {
        List<String> n = new ArrayList<>();
        for (ClienteTO c : list) n.add(c.Nome);
        return n;
    }

    @Test
    public void bak10_bothDatabasesCreatedOnFirstUse() {
        assertTrue(app.getDatabasePath("AdvogadoAg.db").exists());
        assertEquals(13, dm.database.getVersion());
        assertTrue(strings("select name from sqlite_master where type = 'table'").containsAll(Arrays.asList(
                "Processo", "Cliente", "ProcessoCliente", "Andamento", "HonorarioParcela", "Audiencia", "Sincronizacao", "LastTags")));

        UsersDatabaseManager users = UsersDatabaseManager.getInstance(app);
        users.initDao();
        assertEquals(4, users.database.getVersion());
        UserProfile profile = new UserProfile();
        profile.name = "Ana";
        profile.email = "ana@adv.com";
        users.userDao.saveUser(profile);
        users.userDao.saveCurrentAccount("ana@adv.com", "tok");
        UserProfile saved = users.userDao.listUsers().get(0);
        assertEquals("Ana", saved.name);
        assertEquals("tok", saved.deviceId);
        // saveCurrentAccount also writes the account name into CalendarSettings.
        assertEquals("ana@adv.com", CalendarSettings.getString(AvisosPreferences.CURRENT_ACCOUNT_NAME));
        // with no profile row yet, the signed-in account is still kept
        users.database.delete("Users", null, null);
        // With the Users table emptied, the call still leaves a row holding the new device id.
        users.userDao.saveCurrentAccount("bia@adv.com", "tok2");
        assertEquals("tok2", users.userDao.listUsers().get(0).deviceId);
    }

    @Test
    public void acc6_eachLocalChangeQueuedAndSyncRequested() {
        // without a device (no online account) nothing is queued
        ClienteTO offline = new ClienteTO();
        offline.Nome = "Sem Conta";
        dm.clienteDao.saveCliente(offline, SyncMode.NotOutOfSync);
        assertTrue(ops().isEmpty());

        online();
        ClienteTO c = new ClienteTO();
        c.Nome = "Maria";
        c = dm.clienteDao.saveCliente(c, SyncMode.NotOutOfSync);
        // The Uid is generated by the save, so the expected row is built from the returned object.
        assertEquals(Arrays.asList(c.Uid + "|cliente|1|0"), ops());
        // One sync request per queued operation: four queued operations give 4 requests.
        assertEquals(1, syncRequests());

        AndamentoTO a = new AndamentoTO();
        a.uIdProcesso = "P1";
        a.descricaoAndamento = "Citação";
        a = dm.andamentoDao.save(a, SyncMode.NotOutOfSync);
        HonorarioParcelaTO h = new HonorarioParcelaTO();
        h.UidProcesso = "P1";
        // feeInstallmentDao takes no SyncMode. A save followed by a delete of the same parcela
        // queues two rows, 1 and 3, and they are not merged.
        dm.feeInstallmentDao.save(h);
        dm.feeInstallmentDao.delete(h);
        assertEquals(Arrays.asList(c.Uid + "|cliente|1|0", a.Uid + "|andamento|1|0",
                h.Uid + "|financeiro|1|0", h.Uid + "|financeiro|3|0"), ops());
        assertEquals(4, syncRequests());
    }

    @Test
    public void saveUpdateDelete_queuePendingOperations() {
        online();
        ProcessoTO p = processo("0001", "TJSP", true, "Maria");
        String maria = dm.clienteDao.findClienteByNome("Maria").Uid;
        assertEquals(Arrays.asList("Maria"), p.getNomeClientes());
        assertEquals(maria, p.getDadoClientes().get(0).first);
        // A new processo queues its new cliente first, then a processo 1 and a processo 2, so 3
        // rows.
        assertEquals(Arrays.asList(maria + "|cliente|1|0", p.Uid + "|processo|1|0", p.Uid + "|processo|2|0"), ops());

        p.NumeroProcesso = "0001-A";
        p.getNomeClientes().clear();
        p.getNomeClientes().add("João");
        p = dm.processoDao.saveProcesso(p, SyncMode.NotOutOfSync);
        String joao = dm.clienteDao.findClienteByNome("João").Uid;
        assertEquals("0001-A", p.NumeroProcesso);
        assertEquals(Arrays.asList("João"), p.getNomeClientes());
        // The edit queues only the new cliente João and one processo update, giving 5 rows in all.
        assertEquals(Arrays.asList(joao + "|cliente|1|0", p.Uid + "|processo|2|0"), ops().subList(3, 5));
        assertEquals(5, ops().size());

        // the latest operation is not repeated, unless the sync mode differs
        dm.processoDao.recordSync(p.Uid, "processo", 2, SyncMode.NotOutOfSync);
        assertEquals(5, ops().size());
        // Differs from the latest row only in its mode, so it is queued, with IsForcedSync stored
        // as 3.
        dm.processoDao.recordSync(p.Uid, "processo", 2, SyncMode.ForceReceive);
        assertEquals(p.Uid + "|processo|2|3", ops().get(5));
        // The pending list is filtered by mode: ForceReceive returns the forced row, while
        // NotOutOfSync returns the other five. 20 is the row limit.
        assertEquals(p.Uid, dm.sincronizacaoDao.listSincronizacoesPendentes(20, SyncMode.ForceReceive).get(0).uid);
        assertEquals(5, dm.sincronizacaoDao.listSincronizacoesPendentes(20, SyncMode.NotOutOfSync).size());

        AudienciaTO late = new AudienciaTO();
        late.UidProcesso = p.Uid;
        late.DataAudiencia = date(2024, 5, 20, 14, 0);
        late.Local = "Fórum";
        late = dm.audienciaDao.save(late, SyncMode.NotOutOfSync);
        AudienciaTO early = new AudienciaTO();
        early.UidProcesso = p.Uid;
        early.DataAudiencia = date(2024, 5, 2, 9, 30);
        early = dm.audienciaDao.save(early, SyncMode.NotOutOfSync);
        early.Local = "Sala 2";
        // The second save of early is an update, so the last queued operation is audiencia|2.
        dm.audienciaDao.save(early, SyncMode.NotOutOfSync);
        List<AudienciaTO> auds = dm.audienciaDao.getAudienciasProcesso(p.Uid);
        // Hearings come back ordered by DataAudiencia, so early precedes late although it was
        // saved after it.
        assertEquals(Arrays.asList(early.Uid, late.Uid), Arrays.asList(auds.get(0).Uid, auds.get(1).Uid));
        assertEquals("Sala 2", auds.get(0).Local);
        assertEquals(early.Uid + "|audiencia|2|0", ops().get(ops().size() - 1));
        // Selects hearings by year and month of DataAudiencia: both fall in month 5 and none in
        // month 6. NomesCliente carries the processo's client names.
        List<AudienciaTO> may = dm.audienciaDao.findByMonth(2024, 5, true);
        assertEquals(2, may.size());
        assertEquals("João", may.get(0).NomesCliente);
        assertTrue(dm.audienciaDao.findByMonth(2024, 6, true).isEmpty());

        HonorarioParcelaTO due = new HonorarioParcelaTO();
        due.UidProcesso = p.Uid;
        due.Parcela = 1;
        due.DataVencimento = date(2024, 1, 10, 0, 0);
        // Takes the amount in currency units and stores cents: 1500.5 becomes 150050.
        due.setValorParcela(1500.5f);
        dm.feeInstallmentDao.save(due);
        HonorarioParcelaTO paid = new HonorarioParcelaTO();
        paid.UidProcesso = p.Uid;
        paid.Parcela = 2;
        paid.DataVencimento = date(2024, 2, 10, 0, 0);
        paid.DataPagamento = paid.DataVencimento;
        paid.IsPaga = true;
        dm.feeInstallmentDao.save(paid);
        assertEquals(150050L, dm.feeInstallmentDao.getHonorario(due.Uid).ValorParcela);
        // List 0 holds unpaid, past-due installments and list 1 holds paid ones. Each record
        // carries the processo Uid, its NumeroProcesso as description, and its client names.
        FinancialRecord overdue = dm.feeInstallmentDao.carregarHonorariosLista(0).get(0);
        assertEquals(due.Uid, overdue.uid);
        assertEquals(p.Uid, overdue.processoUid);
        assertEquals("0001-A", overdue.description);
        assertEquals(Arrays.asList("João"), overdue.clientNames);
        assertEquals(1, dm.feeInstallmentDao.carregarHonorariosLista(0).size());
        assertEquals(paid.Uid, dm.feeInstallmentDao.carregarHonorariosLista(1).get(0).uid);
        dm.feeInstallmentDao.delete(paid);
        assertNull(dm.feeInstallmentDao.getHonorario(paid.Uid));
        assertEquals(paid.Uid + "|financeiro|3|0", ops().get(ops().size() - 1));

        // Both values are cents: 250000 reads back through getHonorarios as 2500, and ValorCausa
        // comes back as the same long.
        dm.processoDao.updateValores(p.Uid, 123456789L, 250000L);
        assertEquals(123456789L, dm.processoDao.getProcesso(p.Uid).ValorCausa);
        assertEquals(2500f, dm.processoDao.getProcesso(p.Uid).getHonorarios(), 0f);
    }

    @Test
    public void searchProcessos_sortsAndFilters() {
        processo("0001", "TJSP", true, "Beatriz");
        ProcessoTO p2 = new ProcessoTO();
        p2.NumeroProcesso = "0002";
        p2.Tribunal = "TRF";
        p2.setParteContraria("Banco X");
        p2.getNomeClientes().add("Ana");
        dm.processoDao.saveProcesso(p2, SyncMode.NotOutOfSync);
        processo("0003", "TJRJ", true, "Carlos");
        String ana = dm.clienteDao.findClienteByNome("Ana").Uid;

        // Empty text with NOME sorts by client name: Ana (0002), Beatriz (0001), Carlos (0003).
        assertEquals(Arrays.asList("0002", "0001", "0003"), numeros(dm.processoDao.searchProcessos("", SearchField.NOME, false, false)));
        // Null text is accepted. The last flag true drops 0002, the only one saved without Ativo
        // set to true.
        assertEquals(Arrays.asList("0001", "0003"), numeros(dm.processoDao.searchProcessos(null, SearchField.NUMERO_PROCESSO, false, true)));
        // TRIBUNAL sorts by tribunal text: TJRJ, TJSP, TRF.
        assertEquals(Arrays.asList("0003", "0001", "0002"), numeros(dm.processoDao.searchProcessos("", SearchField.TRIBUNAL, false, false)));
        // NOME also matches the parte contrária, ignoring case ("banco" finds "Banco X"), and any
        // part of a name ("triz" finds Beatriz).
        List<ProcessoTO> banco = dm.processoDao.searchProcessos("banco", SearchField.NOME, false, false);
        assertEquals(Arrays.asList("0002"), numeros(banco));
        assertEquals(Arrays.asList("Ana"), banco.get(0).getNomeClientes());
        assertEquals(Arrays.asList("0001"), numeros(dm.processoDao.searchProcessos("triz", SearchField.NOME, false, false)));
        assertTrue(dm.processoDao.searchProcessos("banco", SearchField.NOME, false, true).isEmpty());
        // With the third flag true the text is taken as a cliente Uid, not a name.
        assertEquals(Arrays.asList("0002"), numeros(dm.processoDao.searchProcessos(ana, SearchField.NOME, true, false)));
        assertTrue(dm.processoDao.searchProcessos(ana, SearchField.NOME, true, true).isEmpty());
        // "An" matches Ana only. Null lists every client, sorted by name.
        assertEquals(Arrays.asList("Ana"), nomes(dm.clienteDao.listClientes("An", false)));
        assertEquals(Arrays.asList("Ana", "Beatriz", "Carlos"), nomes(dm.clienteDao.listClientes(null, false)));
    }

    @Test
    public void updateDataCarga_setsAndReturnsTheDates() {
        online();
        ProcessoTO p = processo("0001", "TJSP", true, "Maria");
        // The queue is emptied so that only the rows from updateDataCarga remain.
        dm.database.delete("Sincronizacao", null, null);
        p.DataInicioCarga = date(2024, 3, 5, 0, 0);
        p.ResponsavelCarga = "Dr. Silva";
        p = dm.processoDao.updateDataCarga(p);
        // The stored start of custody is read back as the start of that day.
        assertEquals(new LocalDate(2024, 3, 5).toDate(), p.DataInicioCarga);
        assertNull(p.DataDevolucaoCarga);
        assertEquals("Dr. Silva", p.ResponsavelCarga);
        assertEquals(Arrays.asList(p.Uid + "|processo|2|0"), ops());

        p.DataInicioCarga = null;
        // Clearing the start also clears ResponsavelCarga and sets DataDevolucaoCarga to today.
        // The queue keeps one row because the same update is not queued twice in a row.
        p = dm.processoDao.updateDataCarga(p);
        assertNull(p.DataInicioCarga);
        assertNull(p.ResponsavelCarga);
        assertEquals(LocalDate.fromDateFields(new Date()).toDate(), p.DataDevolucaoCarga);
        assertEquals(1, ops().size());
    }

    @Test
    public void applyChange_keepsEtagAndMarksConflicts() {
        online();
        ClienteTO remote = new ClienteTO();
        remote.Uid = "C9";
        remote.Nome = "Remoto";
        remote.ETag = "e1";
        // A remote object applied without local state is inserted with its ETag.
        dm.clienteDao.applyChange(remote, null, null);
        assertEquals("e1", dm.clienteDao.getCliente("C9").ETag);
        remote.Nome = "Outro";
        // Same ETag as stored, so the change is ignored and the name stays "Remoto".
        dm.clienteDao.applyChange(remote, null, null);
        assertEquals("Remoto", dm.clienteDao.getCliente("C9").Nome);
        remote.ETag = "e2";
        // A new ETag is applied.
        dm.clienteDao.applyChange(remote, null, null);
        assertEquals("Outro", dm.clienteDao.getCliente("C9").Nome);

        ClienteTO local = dm.clienteDao.getCliente("C9");
        local.Nome = "Local";
        dm.clienteDao.saveCliente(local, SyncMode.NotOutOfSync);
        remote.Nome = "Servidor";
        remote.ETag = "e3";
        // With a pending local change passed in, the remote version loses: the local name stays
        // and the row is marked IsOutOfSync.
        dm.clienteDao.applyChange(remote, null, dm.sincronizacaoDao.getSincronizacao("C9"));
        assertTrue(dm.clienteDao.getCliente("C9").IsOutOfSync);
        assertEquals("Local", dm.clienteDao.getCliente("C9").Nome);
        dm.clienteDao.saveCliente(dm.clienteDao.getCliente("C9"), SyncMode.ForceReceive);
        // A forced row makes the server version win and clears IsOutOfSync.
        dm.clienteDao.applyChange(remote, null, dm.sincronizacaoDao.listSincronizacoesPendentes(1, SyncMode.ForceReceive).get(0));
        assertEquals("Servidor", dm.clienteDao.getCliente("C9").Nome);
        assertFalse(dm.clienteDao.getCliente("C9").IsOutOfSync);
        // A null object with a Uid deletes that cliente.
        dm.clienteDao.applyChange(null, "C9", null);
        assertNull(dm.clienteDao.getCliente("C9"));

        // a hearing from the server keeps its ETag, and its alarm gets hours and minutes right
        AudienciaTO aud = new AudienciaTO();
        aud.Uid = "A9";
        aud.ETag = "a1";
        // Three days ahead, so the alarm lies in the future and is scheduled. Millis are zeroed so
        // the stored time compares equal.
        aud.DataAudiencia = new LocalDateTime().plusDays(3).withMillisOfSecond(0).toDate();
        aud.DuracaoMinutos = 90;
        aud.AlarmeHora = 30;
        aud.Tipo = 1;
        dm.audienciaDao.applyRemote(aud, null, null);
        assertEquals("a1", dm.audienciaDao.findByUid("A9").ETag);
        Intent alarm = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation).getSavedIntent();
        // 90 minutes are split into 1 hour and 30 minutes in the alarm's extras.
        assertEquals(1, alarm.getIntExtra("DuracaoHoras", -1));
        assertEquals(30, alarm.getIntExtra("DuracaoMinuros", -1));
        aud.Local = "Outro";
        dm.audienciaDao.applyRemote(aud, null, null);
        // The ETag is still "a1", so the second apply is ignored and Local stays null.
        assertNull(dm.audienciaDao.findByUid("A9").Local);
    }

    @Test
    public void lastTags_oneRowKeepsTagsNotSent() {
        ETagRecord first = dm.lastTagsDao.getETagRecord();
        // On a database with no saved tags, the single record is row 1 with null tags.
        assertEquals(1, first.rowId);
        assertNull(first.processoETag);
        ETagRecord tags = new ETagRecord();
        tags.processoETag = "p1";
        tags.clienteETag = "c1";
        dm.lastTagsDao.saveLastTags(tags);
        ETagRecord next = new ETagRecord();
        next.processoETag = "p2";
        // Saving a record with only processoETag set keeps the other stored tags: clienteETag
        // stays "c1".
        dm.lastTagsDao.saveLastTags(next);
        ETagRecord saved = dm.lastTagsDao.getETagRecord();
        assertEquals("p2", saved.processoETag);
        assertEquals("c1", saved.clienteETag);
        assertNull(saved.financeiroETag);
        // Saves update the one row and never add a second.
        assertEquals(Arrays.asList("1"), strings("select count(*) from LastTags"));
    }
}
