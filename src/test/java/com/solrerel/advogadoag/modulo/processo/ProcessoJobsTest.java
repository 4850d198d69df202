/*
 * Robolectric tests that drive the process list, the four-tab process screen, the carga list and
 * their dialogs against the app's real local database, then check both the views and the stored
 * columns. Helpers seed rows through ProcessoDao or raw SQL. Every helper that touches storage
 * goes through dao(), so all of them share the DatabaseManager instance for the one application
 * context. Activities are built with Robolectric.buildActivity(...).setup(), and the main looper
 * is idled after each action so that posted work, fragment transactions and dialogs settle before
 * assertions. Dialogs are read as the latest one shown, so each test reads a dialog right after
 * the action that opens it.
 */
package com.solrerel.advogadoag.modulo.processo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ProcessoTO;
import com.solrerel.advogadoag.modulo.carga.CargaListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.andamento.ui.AndamentoListFragment;
import app.base.core.adapter.ProcessoPagerAdapter;
import app.client.adapter.AndamentoViewHolder;
import app.client.adapter.CargaAdapter;
import app.client.adapter.CargaViewHolder;
import app.client.adapter.ProcessoAdapter;
import app.client.adapter.ProcessoViewHolder;
import app.client.view.ClientViewFragment;
import app.database.DatabaseManager;
import app.database.dao.ProcessoDao;
import app.processo.listener.ProcessoDetailFragment;
import app.processo.listener.ProcessoDetalheFragment;
import app.types.EventType;
import app.types.SyncMode;
import app.ui.CameraFragment;
import app.ui.PhotoBrowserFragment;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;

/** PRO-1..PRO-16 from the screens the app opens (drawer 2 and 5), then their rules. */
@RunWith(RobolectricTestRunner.class)
public class ProcessoJobsTest {
    /**
     * Robolectric application context, used to build intents, read string resources, reach system
     * services and feed DatabaseManager and the permission shadow.
     */
    final Application ctx = RuntimeEnvironment.getApplication();

    /**
     * EventBus subscriber that keeps only the most recent EvtBusMessage it receives. pro2
     * registers it on the default bus before the activity is built, so the selection post is
     * caught.
     */
    public static class Catcher {
        public EvtBusMessage last;

        @Subscribe
        public void on(EvtBusMessage m) {
            // Each delivery overwrites the previous one, and the field stays null until the first
            // post.
            last = m;
        }
    }

    /**
     * Called on every use, so initDaos runs each time before processoDao is handed out, and all
     * helpers share the one DatabaseManager instance for ctx.
     */
    ProcessoDao dao() {
        DatabaseManager dm = DatabaseManager.getInstance(ctx);
        dm.initDaos();
        return dm.processoDao;
    }

    /**
     * Builds and persists a process with SyncMode.NotOutOfSync and returns the object that
     * saveProcesso gives back, whose Uid the tests use as the key. A null cliente or adverso adds
     * no name, and tribunal may be null.
     */
    ProcessoTO proc(String num, String cliente, String adverso, String tribunal, boolean ativo) {
        ProcessoTO p = new ProcessoTO();
        p.NumeroProcesso = num;
        p.Tribunal = tribunal;
        p.Ativo = ativo;
        // The client string is split on commas with no trimming, so "Ana Lima,Bia Reis" gives two
        // names, "Ana Lima" and "Bia Reis". pro4 relies on this to get two client boxes.
        if (cliente != null) p.getNomeClientes().addAll(Arrays.asList(cliente.split(",")));
        if (adverso != null) p.getNomeAdversos().add(adverso);
        return dao().saveProcesso(p, SyncMode.NotOutOfSync);
    }

    /**
     * Puts a process into carga with a fixed start day of 2024-03-15 and the given responsible
     * person, persists it with updateDataCarga and returns that call's result.
     */
    ProcessoTO carga(ProcessoTO p, String responsavel) {
        p.DataInicioCarga = new LocalDate(2024, 3, 15).toDate();
        p.ResponsavelCarga = responsavel;
        return dao().updateDataCarga(p);
    }

    /**
     * Runs a raw query on the DAO's database and returns column 0 of the first row as text, or
     * null when the query yields no row. Numbers come back as strings, so a count of zero is "0".
     * The cursor is closed by try-with-resources even when an assertion fails later.
     */
    String q(String sql, String... args) {
        try (Cursor c = dao().database.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed. It then returns
     * the first top-level fragment of the given type in the support fragment manager, and throws
     * an AssertionError naming the type when none matches.
     */
    static <T> T find(FragmentActivity a, Class<T> type) {
        idleMainLooper();
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Casts to TextView and trims the text, so surrounding whitespace in layouts or formats does
     * not affect comparisons.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString().trim();
    }

    /**
     * Latest dialog shown anywhere in the test, cast to the androidx AlertDialog type the screens
     * use.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * which is one of the DialogInterface BUTTON_* constants. Idling after the click lets the
     * listener's posted work and any follow-up dialog run before the caller asserts.
     */
    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idleMainLooper();
    }

    /**
     * Forces a measure and layout pass of 4000 by 4000 pixels so the RecyclerView creates and
     * binds holders. findViewHolderForAdapterPosition returns null for any position that was not
     * laid out in that space.
     */
    static RecyclerView.ViewHolder row(RecyclerView rv, int pos) {
        int spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 4000, 4000);
        return rv.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Uids in the order the ProcessoAdapter currently holds them, which is the displayed order
     * after sorting, filtering or searching.
     */
    static List<String> uids(ProcessoListActivity a) {
        List<String> l = new ArrayList<>();
        for (ProcessoTO p : ((ProcessoAdapter) a.recyclerView.getAdapter()).processos) l.add(p.Uid);
        return l;
    }

    /**
     * Tests pass null for the plain list, or an intent carrying the isSelectOnly or idCliente
     * extras.
     */
    ProcessoListActivity list(Intent i) {
        ProcessoListActivity a = Robolectric.buildActivity(ProcessoListActivity.class, i).setup().get();
        idleMainLooper();
        return a;
    }

    /**
     * Opens ProcessoTabsActivity for the given uid through the "id" extra, moves the pager to page
     * 0 and returns the detail fragment found there.
     */
    ProcessoDetailFragment pdf(String uid) {
        Intent i = new Intent(ctx, ProcessoTabsActivity.class).putExtra("id", uid);
        ProcessoTabsActivity a = Robolectric.buildActivity(ProcessoTabsActivity.class, i).setup().get();
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(0);
        return find(a, ProcessoDetailFragment.class);
    }

    /**
     * Returns and consumes the next intent the activity started, or null if none is pending, which
     * pro14 uses to prove that a second share started nothing.
     */
    static Intent started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Insertion order a(003), b(001), c(002) is shown first. Sorting by number gives 001, 002,
     * 003, so [b, c, a], and a freshly built list keeps that order, so the choice is remembered.
     * Active-only then drops the inactive b and stores the flag in CalendarSettings. The
     * lower-case query "carl" still matches "Carla".
     */
    @Test
    public void pro1_listSearchRememberedSortOnlyActive() {
        String a = proc("003", "Ana", "X", "TJSP", true).Uid;
        String b = proc("001", "Bruno", null, "TRF", false).Uid;
        String c = proc("002", "Carla", null, "STJ", true).Uid;
        ProcessoListActivity l = list(null);
        assertEquals(Arrays.asList(a, b, c), uids(l));
        // Position 1 holds b, the only inactive process, so its inactive badge must be visible.
        ProcessoViewHolder h = (ProcessoViewHolder) row(l.recyclerView, 1);
        assertEquals(l.getString(R.string.numero_simbolo, "001"), text(h.processNumberText));
        assertEquals("Bruno", text(h.clientNamesText));
        assertEquals(View.VISIBLE, h.inactiveBadge.getVisibility());

        shadowOf(l).clickMenuItem(R.id.mnuOrdenarNumeroProcesso);
        assertEquals(Arrays.asList(b, c, a), uids(l));
        ProcessoListActivity again = list(null);
        assertEquals(Arrays.asList(b, c, a), uids(again));
        shadowOf(again).clickMenuItem(R.id.mnuSomenteAtivos);
        assertEquals(Arrays.asList(c, a), uids(again));
        assertTrue(CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.FILTRA_PROCESSOS_ATIVOS));
        // The second argument false means the query is not submitted, so the list filters on the
        // typed text alone.
        again.searchView.setQuery("carl", false);
        assertEquals(Arrays.asList(c), uids(again));
    }

    /**
     * In select-only mode a row click posts PROCESSO_SELECIONADO with the chosen uid in objComp
     * and finishes the list instead of opening the tabs.
     */
    @Test
    public void pro2_selectOnlyPostsTheChosenProcesso() {
        String uid = proc("001", "Ana", null, null, true).Uid;
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        ProcessoListActivity l = list(new Intent(ctx, ProcessoListActivity.class).putExtra("isSelectOnly", true));
        row(l.recyclerView, 0).itemView.performClick();
        assertEquals(EventType.PROCESSO_SELECIONADO, catcher.last.code);
        assertEquals(uid, catcher.last.objComp);
        assertTrue(l.isFinishing());
    }

    /**
     * A row click starts ProcessoTabsActivity with the uid in "id". That screen has four pages:
     * page 1 is the andamento list, page 3 receives the uid as "idProcesso", and the detail
     * fragment shows the number.
     */
    @Test
    public void pro3_rowOpensTheFourTabs() {
        String uid = proc("001", "Ana", null, null, true).Uid;
        ProcessoListActivity l = list(null);
        row(l.recyclerView, 0).itemView.performClick();
        Intent i = started(l);
        assertEquals(ProcessoTabsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(uid, i.getStringExtra("id"));
        ProcessoTabsActivity t = Robolectric.buildActivity(ProcessoTabsActivity.class, i).setup().get();
        ProcessoPagerAdapter pa = (ProcessoPagerAdapter) ((ViewPager) t.findViewById(R.id.pager)).getAdapter();
        assertEquals(4, pa.getCount());
        assertEquals(t.getString(R.string.andamento), pa.getPageTitle(1));
        assertTrue(pa.getItem(1) instanceof AndamentoListFragment);
        assertEquals(uid, pa.getItem(3).getArguments().getString("idProcesso"));
        assertEquals("001", text(find(t, ProcessoDetailFragment.class).numeroProcessoText));
    }

    /**
     * Two client names from the comma split, one adverse party, a hearing and an open carga must
     * all appear. The hearing runs 10:00 plus DuracaoMinutos 90, so the expected label is "10:00 -
     * 11:30". Tipo 0 maps to the first entry of tiposAudiencias. No phase was set, so lblFase is
     * gone.
     */
    @Test
    public void pro4_viewShowsDataClientsAdversariesHearingsAndCarga() {
        ProcessoTO p = proc("001", "Ana Lima,Bia Reis", "Banco X", "TJSP", true);
        carga(p, "João");
        // The hearing row is written directly with SQL so it exists when the detail screen first
        // loads, linked through uidProcesso.
        dao().database.execSQL("insert into Audiencia(uid, uidProcesso, DataAudiencia, DuracaoMinutos, Tipo, Local, IsOutOfSync)"
                + " values ('A1', ?, '2030-05-20 10:00:00', 90, 0, 'Fórum', 0)", new Object[]{p.Uid});
        ProcessoDetailFragment f = pdf(p.Uid);
        assertEquals("TJSP", text(f.tribunalText));
        assertEquals(View.GONE, f.rootView.findViewById(R.id.lblFase).getVisibility());
        assertEquals(2, f.clientesLayout.getChildCount());
        assertEquals("Banco X", text(f.adversosLayout.getChildAt(0).findViewById(R.id.txtNomeCliente)));
        View hearing = f.audienciasLayout.getChildAt(0);
        assertEquals(f.getResources().getStringArray(R.array.tiposAudiencias)[0], text(hearing.findViewById(R.id.txtTipoCompromisso)));
        assertEquals("10:00 - 11:30", text(hearing.findViewById(R.id.txtDataEvento)));
        assertEquals(View.VISIBLE, f.lblEmCarga.getVisibility());
        assertTrue(text(f.emCargaText).contains("João"));
    }

    /**
     * A new process typed with a client name that has no Cliente row is saved only after the
     * infoCadastrarCliente prompt is accepted. The adverse name lands in ParteContraria, and the
     * new client is linked through ProcessoCliente. The same process is then edited from its
     * detail tab.
     */
    @Test
    public void pro5_createFromListWithUnknownClient_thenEdit() {
        ProcessoListActivity l = list(null);
        shadowOf(l).clickMenuItem(R.id.mnuNovoProcesso);
        ProcessoDetalheFragment e = find(l, ProcessoDetalheFragment.class);
        e.numeroProcessoInput.setText("100");
        ((EditText) e.clientesLayout.getChildAt(0).findViewById(R.id.txtNomeCliente)).setText("Novo Cliente");
        ((EditText) e.adversosLayout.getChildAt(0).findViewById(R.id.txtNomeCliente)).setText("Empresa X");
        // the first box's button, named by a word, adds an empty box that has no such word
        e.clientesLayout.getChildAt(0).findViewById(R.id.btnAddCliente).performClick();
        assertEquals(View.VISIBLE, e.clientesLayout.getChildAt(0).findViewById(R.id.txtAdicionar).getVisibility());
        assertEquals(View.GONE, e.clientesLayout.getChildAt(1).findViewById(R.id.txtAdicionar).getVisibility());
        // Saving with an unknown client opens the confirmation first, and nothing is asserted as
        // saved until the positive button is pressed.
        shadowOf(l).clickMenuItem(R.id.mnuSalvarProcesso);
        assertEquals(l.getString(R.string.infoCadastrarCliente), text(dialog().findViewById(android.R.id.message)));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, uids(l).size());
        String uid = uids(l).get(0);
        assertEquals("Empresa X", q("select ParteContraria from Processo where uid = ?", uid));
        assertEquals("Novo Cliente", q("select c.Nome from Cliente c join ProcessoCliente pc on pc.uIDCliente = c.uid where pc.uIDProcesso = ?", uid));

        // btnEditar opens the edit fragment prefilled with the stored number. Saving must update
        // both the TipoAcao column and the detail fragment's text.
        ProcessoDetailFragment f = pdf(uid);
        f.rootView.findViewById(R.id.btnEditar).performClick();
        ProcessoDetalheFragment edit = find(f.getActivity(), ProcessoDetalheFragment.class);
        assertEquals("100", edit.numeroProcessoInput.getText().toString());
        edit.tipoAcaoInput.setText("Cobrança");
        shadowOf(f.getActivity()).clickMenuItem(R.id.mnuSalvarProcesso);
        idleMainLooper();
        assertEquals("Cobrança", q("select TipoAcao from Processo where uid = ?", uid));
        assertEquals("Cobrança", text(f.tipoAcaoText));
    }

    /**
     * Setting the device token before deleting lets the test expect a Sincronizacao row for the
     * uid whose latest TipoOperacao is 3. Deleting must also remove the process's Andamento rows
     * and finish the tabs activity.
     */
    @Test
    public void pro6_deleteRemovesProcessoAndDependantsThenGoesBack() {
        CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN, "online");
        String uid = proc("001", "Ana", null, null, true).Uid;
        // A dependent Andamento row is inserted so the test can check that deletion removes it
        // too.
        dao().database.execSQL("insert into Andamento(uId, uIDProcesso, DataAndamento, DescricaoAndamento, IsOutOfSync) values ('N1', ?, '2024-01-01', 'x', 0)", new Object[]{uid});
        ProcessoDetailFragment f = pdf(uid);
        shadowOf(f.getActivity()).clickMenuItem(R.id.mnuApagarProcesso);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(dao().getProcesso(uid));
        assertNull(q("select uId from Andamento where uIDProcesso = ?", uid));
        assertEquals("3", q("select TipoOperacao from Sincronizacao where uid = ? order by rowid desc", uid));
        assertTrue(f.getActivity().isFinishing());
    }

    /**
     * The carga dialog takes a responsible person and a date from the picker tagged "data_carga".
     * The picker's month is zero-based: onDayOfMonthSelected(2024, 2, 15) is stored as 2024-03-15.
     * After the positive button the fragment shows the carga and sets emCarga.
     */
    @Test
    public void pro7_cargaWithChosenDateAndResponsavel() {
        String uid = proc("001", "Ana", null, null, true).Uid;
        ProcessoDetailFragment f = pdf(uid);
        shadowOf(f.getActivity()).clickMenuItem(R.id.mnuCargaProcesso);
        AlertDialog d = dialog();
        ((TextView) d.findViewById(R.id.edtResponsavel)).setText("João");
        d.findViewById(R.id.txtDlgDataCarga).performClick();
        // Idling lets the picker fragment transaction commit so findFragmentByTag can see it.
        idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) f.getActivity().getSupportFragmentManager().findFragmentByTag("data_carga");
        picker.onDayOfMonthSelected(2024, 2, 15);
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024-03-15", q("select date(DataInicioCarga) from Processo where uid = ?", uid));
        assertEquals("João", q("select ResponsavelCarga from Processo where uid = ?", uid));
        assertEquals(View.VISIBLE, f.emCargaText.getVisibility());
        assertTrue(f.emCarga);
    }

    /**
     * Returning the process needs no dialog: the menu action alone clears DataInicioCarga and
     * ResponsavelCarga, fills DataDevolucaoCarga and hides the carga label.
     */
    @Test
    public void pro8_returnClearsTheCarga() {
        String uid = carga(proc("001", "Ana", null, null, true), "João").Uid;
        ProcessoDetailFragment f = pdf(uid);
        assertTrue(f.emCarga);
        shadowOf(f.getActivity()).clickMenuItem(R.id.mnuDevolverProcesso);
        assertNull(q("select DataInicioCarga from Processo where uid = ?", uid));
        assertNotNull(q("select DataDevolucaoCarga from Processo where uid = ?", uid));
        assertNull(q("select ResponsavelCarga from Processo where uid = ?", uid));
        assertEquals(View.GONE, f.lblEmCarga.getVisibility());
    }

    /**
     * Only the process in carga is listed, not 002. The row shows the first client, the
     * responsible person and the start date formatted by AppUtils.formatDateTime. The info icon
     * reveals the hidden detail card, and a row click opens the tabs for that uid.
     */
    @Test
    public void pro9_cargaListRowsInfoAndOpen() {
        ProcessoTO p = carga(proc("001", "Ana", "Banco X", "TJSP", true), "João");
        proc("002", "Bia", null, null, true);
        CargaListActivity c = Robolectric.buildActivity(CargaListActivity.class).setup().get();
        assertEquals(1, c.recyclerView.getAdapter().getItemCount());
        CargaViewHolder h = (CargaViewHolder) row(c.recyclerView, 0);
        assertEquals("Ana", text(h.nameText));
        assertEquals("João", text(h.responsibleText));
        assertEquals(AppUtils.formatDateTime(c, p.DataInicioCarga), text(h.loadDateText));
        assertEquals(View.GONE, h.detailCard.getVisibility());
        h.infoImage.performClick();
        assertEquals(View.VISIBLE, h.detailCard.getVisibility());
        h.itemView.performClick();
        Intent i = started(c);
        assertEquals(ProcessoTabsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(p.Uid, i.getStringExtra("id"));
    }

    @Test
    public void pro10_11_courtLinkAndCopyNumber() {
        ProcessoTO p = proc("0001-22.2024", "Ana", null, null, true);
        p.Link = "www.tj.jus.br";
        // The link is set after the first save, so the process is saved again before the detail
        // screen loads.
        dao().saveProcesso(p, SyncMode.NotOutOfSync);
        ProcessoDetailFragment f = pdf(p.Uid);
        f.webLinkButton.performClick();
        Intent i = started(f.getActivity());
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://www.tj.jus.br", i.getDataString());

        f.cardProcesso.performLongClick();
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0001-22.2024", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A fake PDF viewer is registered so ACTION_VIEW for application/pdf resolves, and an empty
     * uid.pdf is created in the PDF folder to make the open button act. Option 0 opens a content
     * URI under the app's file provider, option 1 shares that same URI inside a chooser, option 3
     * shows help naming the folder, and option 2 deletes after confirmation and hides the button.
     */
    @Test
    public void pro12_pdfViewShareDeleteThroughFileProvider() throws Exception {
        String uid = proc("001", "Ana", null, null, true).Uid;
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "pdf.viewer";
        ri.activityInfo.name = "pdf.viewer.Main";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), ri);
        ProcessoDetailFragment f = pdf(uid);
        File pdf = new File(AppUtils.getPdfDir(f.getActivity()), uid + ".pdf");
        assertTrue(pdf.createNewFile());

        f.openPdfButton.performClick();
        dialog().getListView().performItemClick(null, 0, 0);
        Uri view = started(f.getActivity()).getData();
        assertEquals("content", view.getScheme());
        assertEquals("com.solrerel.advogadoag.fileprovider", view.getAuthority());

        f.openPdfButton.performClick();
        dialog().getListView().performItemClick(null, 1, 1);
        Intent share = started(f.getActivity()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(view, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // "how to generate": the help names the folder the app reads, in every language
        f.openPdfButton.performClick();
        dialog().getListView().performItemClick(null, 3, 3);
        // Path of the PDF folder relative to external storage, so if the folder were
        // <external>/A/B the help must contain "A/B".
        String folder = Environment.getExternalStorageDirectory().toPath().relativize(AppUtils.getPdfDir(f.getActivity()).toPath()).toString();
        assertTrue(text(dialog().findViewById(android.R.id.message)).contains(folder));
        for (String lang : new String[]{"es", "en", "it"}) {
            Configuration c = new Configuration(ctx.getResources().getConfiguration());
            c.setLocale(new Locale(lang));
            // A configuration context with the given locale reads the translated renegociacaopdf
            // text, so each of es, en and it must name the same folder.
            assertTrue(lang, ctx.createConfigurationContext(c).getString(R.string.renegociacaopdf).contains(folder));
        }

        f.openPdfButton.performClick();
        dialog().getListView().performItemClick(null, 2, 2);
        // Idling lets the delete confirmation appear before it is pressed.
        idleMainLooper();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(pdf.exists());
        assertEquals(View.GONE, f.openPdfButton.getVisibility());
    }

    /**
     * The photo menu asks for permissions, and the test grants them and feeds the result back by
     * hand, which must show CameraFragment. One shutter press writes one .jpg to the process's
     * image folder. A second file named in the same processo_<uid>_ pattern is added so the
     * browser has two photos, and deleting the current one after Next leaves one and "1 / 1".
     */
    @Test
    public void pro13_permissionResultOpensCamera_photoBrowsedAndDeleted() throws Exception {
        String uid = proc("001", "Ana", null, null, true).Uid;
        ProcessoDetailFragment f = pdf(uid);
        FragmentActivity a = f.getActivity();
        shadowOf(a).clickMenuItem(R.id.mnuFotoProcesso);
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        CameraFragment cam = find(a, CameraFragment.class);
        cam.shutterButton.performClick();
        File dir = AppUtils.getProcessoImageDir(a, uid);
        assertEquals(1, AppUtils.listFilesWithSuffix(dir, ".jpg").size());
        assertTrue(new File(dir, "processo_" + uid + "_99999999999999.jpg").createNewFile());

        shadowOf(a).clickMenuItem(R.id.mnuVerFotoProcesso);
        PhotoBrowserFragment b = find(a, PhotoBrowserFragment.class);
        assertEquals("1 / 2", text(b.positionText));
        b.getView().findViewById(R.id.btnProximaFoto).performClick();
        assertEquals("2 / 2", text(b.positionText));
        b.getView().findViewById(R.id.btnApagarFoto).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, AppUtils.listFilesWithSuffix(dir, ".jpg").size());
        assertEquals("1 / 1", text(b.positionText));
    }

    /**
     * Two andamentos are inserted with different dates, and row 0 must be the later one,
     * "Sentença" from 2024-02-20. Sharing sends description and despacho joined by a newline
     * inside a chooser. A second click straight after starts nothing.
     */
    @Test
    public void pro14_andamentosNewestFirst_shareTextOncePerSecond() {
        String uid = proc("001", "Ana", null, null, true).Uid;
        dao().database.execSQL("insert into Andamento(uId, uIDProcesso, DataAndamento, DescricaoAndamento, Despacho, IsOutOfSync) values"
                + " ('N1', ?, '2024-01-10', 'Citação', '', 0), ('N2', ?, '2024-02-20', 'Sentença', 'Procedente', 0)", new Object[]{uid, uid});
        ProcessoDetailFragment f = pdf(uid);
        shadowOf(f.getActivity()).clickMenuItem(R.id.mnuAndamentoProcesso);
        AndamentoListFragment l = find(f.getActivity(), AndamentoListFragment.class);
        AndamentoViewHolder h = (AndamentoViewHolder) row(l.recyclerView, 0);
        assertEquals(2, l.recyclerView.getAdapter().getItemCount());
        assertEquals("Sentença", text(h.descriptionText));
        h.shareButton.performClick();
        Intent chooser = started(f.getActivity());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sentença\nProcedente", send.getStringExtra(Intent.EXTRA_TEXT));
        h.shareButton.performClick();
        assertNull(started(f.getActivity()));
    }

    /**
     * Both processes are flagged out of sync, so opening either shows the msgsincoutofsync dialog.
     * Positive clears the flag and keeps local data. Negative also clears it, records a
     * Sincronizacao row whose IsForcedSync is the ordinal of SyncMode.ForceReceive, and then shows
     * the msgsincinfoandamento dialog.
     */
    @Test
    public void pro15_syncConflictKeepOrReceive() {
        CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN, "online");
        String keep = proc("001", "Ana", null, null, true).Uid;
        String receive = proc("002", "Ana", null, null, true).Uid;
        dao().database.execSQL("update Processo set IsOutOfSync = 1");
        pdf(keep);
        assertEquals(ctx.getString(R.string.msgsincoutofsync), text(dialog().findViewById(android.R.id.message)));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", q("select IsOutOfSync from Processo where uid = ?", keep));

        pdf(receive);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", q("select IsOutOfSync from Processo where uid = ?", receive));
        assertEquals(String.valueOf(SyncMode.ForceReceive.ordinal()),
                q("select IsForcedSync from Sincronizacao where uid = ? order by rowid desc", receive));
        assertEquals(ctx.getString(R.string.msgsincinfoandamento), text(dialog().findViewById(android.R.id.message)));
    }

    /**
     * proc created the Cliente row for "Ana", so its uid is found by name. Tapping that client box
     * must open ClientViewFragment for that uid with noChangesAllowed set.
     */
    @Test
    public void pro16_clientBoxOpensClientReadOnly() {
        String uid = proc("001", "Ana", null, null, true).Uid;
        String cliente = q("select uid from Cliente where Nome = 'Ana'");
        ProcessoDetailFragment f = pdf(uid);
        f.clientesLayout.getChildAt(0).performClick();
        ClientViewFragment c = find(f.getActivity(), ClientViewFragment.class);
        assertEquals(cliente, c.getArguments().getString("id"));
        assertTrue(c.getArguments().getBoolean("noChangesAllowed"));
    }

    /**
     * Saving an empty form asks for the number first; with a number but no client it asks for a
     * client name. Neither attempt writes a Processo row.
     */
    @Test
    public void rule_saveNeedsNumberAndClient() {
        ProcessoListActivity l = list(null);
        shadowOf(l).clickMenuItem(R.id.mnuNovoProcesso);
        ProcessoDetalheFragment e = find(l, ProcessoDetalheFragment.class);
        shadowOf(l).clickMenuItem(R.id.mnuSalvarProcesso);
        assertEquals(l.getString(R.string.reqNumeroProcesso), text(dialog().findViewById(android.R.id.message)));
        e.numeroProcessoInput.setText("100");
        shadowOf(l).clickMenuItem(R.id.mnuSalvarProcesso);
        assertEquals(l.getString(R.string.reqNomeCliente), text(dialog().findViewById(android.R.id.message)));
        assertEquals("0", q("select count(*) from Processo"));
    }

    /**
     * Sorting by tribunal gives STJ, TJSP, TRF, so [b, c, a]. Storing 3 in ORDENACAO_PROCESSOS and
     * rebuilding the list sorts by Comarca: Alfa(c), Beta(b), Zeta(a). Filtering by Ana's client
     * uid keeps only her two processes in that order and puts her name at the end of the subtitle.
     */
    @Test
    public void rule_sortByTribunalOrComarcaAndClientFilter() {
        ProcessoTO a = proc("1", "Ana", null, "TRF", true);
        ProcessoTO b = proc("2", "Bia", null, "STJ", true);
        ProcessoTO c = proc("3", "Ana", null, "TJSP", true);
        // a gets Zeta, b gets Beta and c gets Alfa, then each one is saved again so the list reads
        // the comarcas from storage.
        for (ProcessoTO p : new ProcessoTO[]{a, b, c}) p.Comarca = p == a ? "Zeta" : p == b ? "Beta" : "Alfa";
        for (ProcessoTO p : new ProcessoTO[]{a, b, c}) dao().saveProcesso(p, SyncMode.NotOutOfSync);
        ProcessoListActivity l = list(null);
        shadowOf(l).clickMenuItem(R.id.mnuOrdenarTribunal);
        assertEquals(Arrays.asList(b.Uid, c.Uid, a.Uid), uids(l));
        CalendarSettings.putInt(CalendarSettings.AvisosPreferences.ORDENACAO_PROCESSOS, 3);
        assertEquals(Arrays.asList(c.Uid, b.Uid, a.Uid), uids(list(null)));

        String ana = q("select uid from Cliente where Nome = 'Ana'");
        ProcessoListActivity mine = list(new Intent(ctx, ProcessoListActivity.class).putExtra("idCliente", ana));
        assertEquals(Arrays.asList(c.Uid, a.Uid), uids(mine));
        assertTrue(mine.getSupportActionBar().getSubtitle().toString().endsWith("Ana"));
    }

    /**
     * With no carga the list shows its empty view and help text. updateDataCarga keeps only the
     * day, and an ALTERACAO_CARGA post refreshes an activity that is already open. Clearing the
     * date removes a process from a newly built carga list. In the process list only the row in
     * carga shows its load badge.
     */
    @Test
    public void rule_cargaListHoldsOnlyOpenCargasByDay() {
        CargaListActivity empty = Robolectric.buildActivity(CargaListActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(empty.getString(R.string.ajudaEmptyCargaList), text(empty.findViewById(R.id.txtAjuda)));

        ProcessoTO p = proc("001", "Ana", null, null, true);
        p.DataInicioCarga = new LocalDateTime(2024, 3, 15, 18, 45).toDate();
        p.ResponsavelCarga = "João";
        p = dao().updateDataCarga(p);
        // The 18:45 start time is stored as midnight of the same day.
        assertEquals("2024-03-15 00:00:00", q("select DataInicioCarga from Processo where uid = ?", p.Uid));
        String other = carga(proc("002", "Bia", null, null, true), "Rui").Uid;
        // Posting on the default bus makes the carga list that was built empty reload, with no
        // rebuild, and show both cargas.
        EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_CARGA));
        assertEquals(2, empty.recyclerView.getAdapter().getItemCount());

        p.DataInicioCarga = null;
        dao().updateDataCarga(p);
        CargaListActivity c = Robolectric.buildActivity(CargaListActivity.class).setup().get();
        assertEquals(1, c.recyclerView.getAdapter().getItemCount());
        assertEquals(other, ((CargaAdapter) c.recyclerView.getAdapter()).processos.get(0).Uid);
        ProcessoListActivity l = list(null);
        ProcessoViewHolder h = (ProcessoViewHolder) row(l.recyclerView, 1);
        assertEquals(View.VISIBLE, h.loadBadge.getVisibility());
        // The badge of a process not in carga is INVISIBLE rather than GONE, so it keeps its space
        // in the row.
        assertEquals(View.INVISIBLE, ((ProcessoViewHolder) row(l.recyclerView, 0)).loadBadge.getVisibility());
    }
}
