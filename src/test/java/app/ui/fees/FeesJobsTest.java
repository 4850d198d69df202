/*
 * Drives the fees screens under Robolectric against rows inserted straight into SQLite:
 * FinanceiroListActivity's year view and filter list, the fees tab and editor inside
 * ProcessoTabsActivity, and ParcelaDialog. It then checks the parsing, overdue and grouping rules
 * behind them. setUp runs AsyncTask work at once and seeds two processos, one client link and four
 * installments in cents. Their years are relative to the current year Y, so outcomes do not depend
 * on when the tests run. Helpers open the tab, its editor and a dialog the way a user does, find
 * fragments by class, and read single saved values back through query.
 */
package app.ui.fees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.modulo.financeiro.FinanceiroListActivity;
import com.solrerel.advogadoag.modulo.processo.ProcessoTabsActivity;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import app.client.view.ClientViewFragment;
import app.database.DatabaseManager;
import app.fees.FeeSchedule;
import app.installment.ui.ParcelaDialog;
import app.installment.ui.ParcelaView;
import app.storage.model.FinancialRecord;
import app.types.EventType;
import app.ui.action.AppUtils;

/** FIN-1..FIN-7 from the screens the app opens, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeesJobsTest {
    /**
     * Read once at class load. Seeded installments fall in Y-1 and Y+1, so paid, overdue and
     * not-yet-due stay the same in any year.
     */
    static final int Y = LocalDate.now().getYear();
    SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs on the calling thread, so loads finish before the asserts. Posted UI
        // work still needs idleMainLooper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseManager dm = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        dm.initDaos();
        db = dm.database;
        // Amounts are cents: P1's fees 100000 show as "1.000,00" and its cause value 5000000 as
        // "50.000,00".
        db.execSQL("insert into Processo(uid, NumeroProcesso, Ativo, Honorarios, ValorCausa) values"
                + " ('P1','0001/2024',1,100000,5000000), ('P2','0002/2024',1,0,0)");
        db.execSQL("insert into Cliente(uid, Nome) values ('C1','Maria Souza')");
        db.execSQL("insert into ProcessoCliente(uid, uIDProcesso, uIDCliente) values ('PC1','P1','C1')");
        // H1 is paid in Y-1, H2 is unpaid in Y-1 (overdue), H3 falls in Y+1 (not yet due), and H4
        // belongs to P2 and is paid.
        parcela("H1", "P1", 1, day(Y - 1, 5, 10), 10000, true);
        parcela("H2", "P1", 2, day(Y - 1, 6, 10), 25050, false);
        parcela("H3", "P1", 3, day(Y + 1, 2, 1), 30000, false);
        parcela("H4", "P2", 1, day(Y - 1, 5, 20), 5000, true);
    }

    void parcela(String uid, String proc, int n, String due, long cents, boolean paid) {
        // A paid installment takes its due date as payment date. An unpaid one gets a null
        // DataPagamento.
        db.execSQL("insert into HonorarioParcela(uid, uIDProcesso, Parcela, DataVencimento, DataPagamento, ValorParcela, Paga, IsOutOfSync)"
                + " values (?,?,?,?,?,?,?,0)", new Object[]{uid, proc, n, due, paid ? due : null, cents, paid ? 1 : 0});
    }

    static String day(int y, int m, int d) {
        // Zero-padded, so it matches the stored text and the substr(…,1,10) comparisons below.
        return String.format("%04d-%02d-%02d", y, m, d);
    }

    String query(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            // Returns the first column of the first row, or null when no row matches.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static <T> T find(FragmentActivity a, Class<T> type) {
        // Searches only the activity's fragments and fails the test if none has the class.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View v) {
        // Trimmed because formatted currency can carry surrounding spaces, as
        // currencyParsingAndCents also trims.
        return ((TextView) v).getText().toString().trim();
    }

    /** The fees tab (page 3) of the processo P1. */
    FeesViewFragment feesTab() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProcessoTabsActivity.class).putExtra("id", "P1");
        ProcessoTabsActivity a = Robolectric.buildActivity(ProcessoTabsActivity.class, i).setup().get();
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(3, false);
        idleMainLooper();
        return find(a, FeesViewFragment.class);
    }

    /** The fees editor opened by the fees tab's edit button. */
    FeesEditFragment editor(FeesViewFragment tab) {
        tab.rootView.findViewById(R.id.btnEditar).performClick();
        idleMainLooper();
        return find(tab.getActivity(), FeesEditFragment.class);
    }

    ParcelaDialog openDialog(ParcelaView view) {
        view.editButton.performClick();
        // Relies on the click showing the dialog at once, since the latest dialog is read right
        // after.
        return (ParcelaDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fin1_yearViewShowsMonthsAndMovesByYear() {
        FinanceiroListActivity a = Robolectric.buildActivity(FinanceiroListActivity.class).setup().get();
        assertEquals(String.valueOf(Y), a.yearLabel.getText().toString());
        // Opens on the current year with one group per month.
        assertEquals(12, a.listView.getExpandableListAdapter().getGroupCount());

        a.findViewById(R.id.layDashFinAnterior).performClick();
        assertEquals(String.valueOf(Y - 1), a.yearLabel.getText().toString());
        View may = a.listView.getExpandableListAdapter().getGroupView(4, false, null, a.listView);
        assertEquals("05/" + (Y - 1), text(may.findViewById(R.id.txtFinMesAno)));
        // Group 4 is May of Y-1: H1 100 + H4 50 = "150,00", with two entries.
        assertEquals("150,00", text(may.findViewById(R.id.txtFinPago)));
        assertEquals(2, a.listView.getExpandableListAdapter().getChildrenCount(4));
        // ratio holds the month's total in currency units: H2's 25050 cents in June give 250.5.
        assertEquals(250.5f, a.months.get(5).ratio, 0.001f);
        View row = a.listView.getExpandableListAdapter().getChildView(5, 0, true, null, a.listView);
        assertEquals("0001/2024", text(row.findViewById(R.id.txtMovFinNumeroProcesso)));
        assertEquals("Maria Souza", text(row.findViewById(R.id.txtMovFinNomeCliente)));
        a.listView.expandGroup(5);
        // The group is expanded first so the child has a flat list position for the click.
        a.listView.performItemClick(null, a.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 0)), 0);
        idleMainLooper();
        assertEquals("P1", find(a, FeesEditFragment.class).processId);

        a.findViewById(R.id.layDashFinProximo).performClick();
        // Two clicks move from Y-1 to Y+1, whose February holds H3's 300.
        a.findViewById(R.id.layDashFinProximo).performClick();
        assertEquals(String.valueOf(Y + 1), a.yearLabel.getText().toString());
        assertEquals(300f, a.months.get(1).ratio, 0.001f);
    }

    @Test
    public void fin2_overdueAndPaidWithCountAndTotal_rowOpensItsProcesso() {
        FinanceiroListActivity a = Robolectric.buildActivity(FinanceiroListActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.mnuHonorariosFilter);
        idleMainLooper();
        HonorariosFilterListFragment f = find(a, HonorariosFilterListFragment.class);
        // The list starts on overdue: only H2, totalling "250,50". H3 is not due yet.
        assertEquals("1", text(f.infoValue1));
        assertEquals("250,50", text(f.infoValue2));
        assertEquals("H2", f.items.get(0).uid);

        f.rootView.findViewById(R.id.layFilterPagos).performClick();
        idleMainLooper();
        assertEquals("2", text(f.infoValue1));
        // Paid shows H1 and H4: 100 + 50 = "150,00".
        assertEquals("150,00", text(f.infoValue2));
        assertEquals(2, f.listView.getAdapter().getCount());
        // A sync message reloads the list but keeps the paid filter, so the count stays 2.
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_HONORARIOS));
        idleMainLooper();
        assertEquals("2", text(f.infoValue1));

        ListView lv = f.listView;
        // The order of the two paid rows is not asserted, so the P1 row is picked by its uid.
        int p1 = f.items.get(0).processoUid.equals("P1") ? 0 : 1;
        lv.performItemClick(lv.getAdapter().getView(p1, null, lv), p1, p1);
        idleMainLooper();
        FeesEditFragment editor = find(a, FeesEditFragment.class);
        assertEquals("P1", editor.processId);
        assertEquals("0001/2024", text(editor.processNumberText));
    }

    @Test
    public void fin3_feesTabShowsProcessoFeesReadOnly() {
        FeesViewFragment tab = feesTab();
        assertEquals("0001/2024", text(tab.processNumberText));
        assertEquals("50.000,00", text(tab.causeValueText));
        assertEquals("1.000,00", text(tab.feesText));
        // P1 has 1 paid (H1) and 2 open (H2, H3): 250,50 + 300,00 = "550,50".
        assertEquals("1", text(tab.paidCountText));
        assertEquals("2", text(tab.openCountText));
        assertEquals("550,50", text(tab.openTotalText));
        assertEquals(3, tab.installmentsContainer.getChildCount());
        ParcelaView first = (ParcelaView) tab.installmentsContainer.getChildAt(0);
        assertEquals(1, first.installment.number.intValue());
        // The tab is read-only, so installment edit buttons are hidden.
        assertEquals(View.GONE, first.editButton.getVisibility());
    }

    @Test
    public void fin4_editFeesAndCaseValue_invalidRefused() {
        FeesViewFragment tab = feesTab();
        FeesEditFragment editor = editor(tab);
        editor.feesInput.setText("abc");
        shadowOf(tab.getActivity()).clickMenuItem(R.id.mnuSalvarFinanceiro);
        // Non-numeric fees are refused and the stored value stays 100000.
        assertEquals("100000", query("select Honorarios from Processo where uid='P1'"));

        // Typed digits are cents: 123457 is shown masked as "1.234,57" and saved as 123457.
        editor.feesInput.setText("123457");
        editor.causeValueInput.setText("9999900");
        assertEquals("1.234,57", text(editor.feesInput));
        shadowOf(tab.getActivity()).clickMenuItem(R.id.mnuSalvarFinanceiro);
        assertEquals("123457", query("select Honorarios from Processo where uid='P1'"));
        assertEquals("9999900", query("select ValorCausa from Processo where uid='P1'"));
        assertEquals("1.234,57", text(tab.feesText));
    }

    @Test
    public void fin5_addInstallmentNextNumberDueNextMonth() {
        FeesEditFragment editor = editor(feesTab());
        shadowOf(editor.getActivity()).clickMenuItem(R.id.mnuNovoHonorario);
        ParcelaDialog dialog = (ParcelaDialog) ShadowDialog.getLatestDialog();
        // The next number follows installments 1 to 3.
        assertEquals("4", text(dialog.numberText));
        dialog.valueEdit.setText("50000");
        dialog.findViewById(R.id.btnDlgConfirm).performClick();

        String where = " from HonorarioParcela where uIDProcesso='P1' and Parcela=4";
        assertEquals("50000", query("select ValorParcela" + where));
        // A new installment is due one month from today and starts unpaid.
        assertEquals(LocalDate.now().plusMonths(1).toString(), query("select substr(DataVencimento,1,10)" + where));
        assertEquals("0", query("select Paga" + where));
        assertEquals(4, editor.installmentsContainer.getChildCount());
    }

    @Test
    public void fin6_editAndDeleteInstallment() {
        FeesEditFragment editor = editor(feesTab());
        ParcelaDialog dialog = openDialog(editor.feeModel.installmentViews.get(1));
        assertEquals("250,50", text(dialog.valueEdit));
        dialog.valueEdit.setText("30000");
        dialog.paidToggle.setChecked(true);
        dialog.findViewById(R.id.btnDlgConfirm).performClick();
        assertEquals("30000", query("select ValorParcela from HonorarioParcela where uid='H2'"));
        assertEquals("1", query("select Paga from HonorarioParcela where uid='H2'"));
        // After H2 becomes 300 and paid, the paid total is 100 + 300. The due total sums all
        // three: 100 + 300 + 300 = "700,00".
        assertEquals("400,00", text(editor.paidTotalText));
        assertEquals("700,00", text(editor.dueTotalText));

        openDialog(editor.feeModel.installmentViews.get(2)).findViewById(R.id.btnDlgApagar).performClick();
        assertEquals("0", query("select count(*) from HonorarioParcela where uid='H3'"));
        assertEquals(2, editor.installmentsContainer.getChildCount());

        // dates picked and then cancelled leave the installment as it was; confirmed, they are saved
        ParcelaView first = editor.feeModel.installmentViews.get(0);
        // H1 is paid, so its paymentDate is not null here.
        String due = first.installment.dueDate.toString(), paidOn = first.installment.paymentDate.toString();
        dialog = openDialog(first);
        // Each date field opens its own picker tag: PARCELA2 for the due date and PARCELA1 for the
        // payment date.
        pickDate(dialog, dialog.dueDateView, "TAG_DLG_PARCELA2", Y + 2, 3, 15);
        pickDate(dialog, dialog.paymentDateView, "TAG_DLG_PARCELA1", Y + 2, 3, 16);
        dialog.findViewById(R.id.btnDlgCancel).performClick();
        assertEquals(due, first.installment.dueDate.toString());
        assertEquals(paidOn, first.installment.paymentDate.toString());
        dialog = openDialog(first);
        pickDate(dialog, dialog.dueDateView, "TAG_DLG_PARCELA2", Y + 2, 3, 15);
        dialog.findViewById(R.id.btnDlgConfirm).performClick();
        // Only the due date picked before confirming is saved.
        assertEquals(day(Y + 2, 3, 15), query("select substr(DataVencimento,1,10) from HonorarioParcela where uid='H1'"));
    }

    static void pickDate(ParcelaDialog dialog, View field, String tag, int y, int m, int d) {
        field.performClick();
        idleMainLooper();
        ((DatePickerDialog) ((FragmentActivity) dialog.activity).getSupportFragmentManager().findFragmentByTag(tag)).onDayOfMonthSelected(y, m - 1, d);
        idleMainLooper();
    }

    @Test
    public void fin7_clientBoxOpensClientReadOnly() {
        FeesViewFragment tab = feesTab();
        tab.clientsLayout.getChildAt(0).performClick();
        idleMainLooper();
        ClientViewFragment client = find(tab.getActivity(), ClientViewFragment.class);
        assertEquals("C1", client.getArguments().getString("id"));
        assertTrue(client.getArguments().getBoolean("noChangesAllowed"));
    }

    @Test
    public void currencyParsingAndCents() {
        // Brazilian format: dot for thousands, comma for decimals.
        assertEquals(1234.57f, AppUtils.parseCurrency("1.234,57"), 0.0001f);
        assertEquals("1.234,57", AppUtils.formatCurrency("", 1234.57f).trim());
        HonorarioParcelaTO to = new HonorarioParcelaTO();
        to.setValorParcela(AppUtils.parseCurrency("1.234,57"));
        // The float 1234.57f is slightly below 1234.57, so 123457 shows the conversion rounds to
        // cents rather than truncating to 123456.
        assertEquals(123457L, to.ValorParcela);
        try {
            AppUtils.parseCurrency("12a");
            throw new AssertionError("accepted an invalid value");
        } catch (NumberFormatException expected) {
        }
        // An empty installment value is saved as zero.
        FeesEditFragment editor = editor(feesTab());
        ParcelaDialog dialog = openDialog(editor.feeModel.installmentViews.get(0));
        // amounts typed above the float's exact range keep their cents
        dialog.valueEdit.setText("123456789");
        // The same cents masking applies in the dialog: 123456789 shows as "1.234.567,89".
        assertEquals("1.234.567,89", text(dialog.valueEdit));
        dialog.valueEdit.setText("");
        dialog.findViewById(R.id.btnDlgConfirm).performClick();
        assertEquals("0", query("select ValorParcela from HonorarioParcela where uid='H1'"));
    }

    @Test
    public void overdueVersusPaid() {
        // H5, due yesterday and unpaid, is overdue. H6, due tomorrow, is not, so overdue holds H2
        // and H5 and paid holds H1 and H4.
        parcela("H5", "P2", 2, LocalDate.now().minusDays(1).toString(), 700, false);
        parcela("H6", "P2", 3, LocalDate.now().plusDays(1).toString(), 900, false);
        DatabaseManager dm = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<FinancialRecord> overdue = dm.feeInstallmentDao.carregarHonorariosLista(0);
        ArrayList<FinancialRecord> paid = dm.feeInstallmentDao.carregarHonorariosLista(1);
        assertEquals(2, overdue.size());
        for (FinancialRecord r : overdue) assertFalse(r.uid.equals("H6") || r.paid);
        assertEquals(2, paid.size());
        for (FinancialRecord r : paid) assertTrue(r.paid);

        FeesViewFragment tab = feesTab();
        FeeSchedule fees = tab.feeModel;
        assertEquals(Color.BLACK, fees.installmentViews.get(0).valueText.getCurrentTextColor());
        // Only H2, at index 1, is overdue and shown in red. Paid H1 and not-yet-due H3 stay black.
        assertEquals(Color.RED, fees.installmentViews.get(1).valueText.getCurrentTextColor());
        assertEquals(Color.BLACK, fees.installmentViews.get(2).valueText.getCurrentTextColor());
        assertEquals(100f, fees.paidTotal, 0.001f);
        // The pending total covers H2 and H3: 250.5 + 300.
        assertEquals(550.5f, fees.pendingTotal, 0.001f);
    }

    @Test
    public void monthGroupingKeepsMonthAndYearBounds() {
        parcela("H7", "P2", 2, day(Y - 1, 1, 1), 100, false);
        parcela("H8", "P2", 3, day(Y - 1, 12, 31) + " 23:59:00", 200, false);
        parcela("H9", "P2", 4, day(Y - 2, 12, 31), 400, false);
        FinanceiroListActivity a = Robolectric.buildActivity(FinanceiroListActivity.class).setup().get();
        // Sets the year directly and reloads instead of clicking through the year buttons.
        a.year = Y - 1;
        a.loadMonths();
        assertEquals(1f, a.months.get(0).ratio, 0.001f);
        // H7 on the first day of January lands in month 0 as 1. H8 at 23:59 on the last day of
        // December still lands in month 11 as 2. H9, from Y-2, is left out.
        assertEquals(2f, a.months.get(11).ratio, 0.001f);
        assertEquals("12/" + (Y - 1), a.months.get(11).label);
        int total = 0;
        for (int m = 0; m < 12; m++) total += a.entriesByMonth.get(a.months.get(m)).size();
        // Five entries in Y-1: H1 and H4 in May, H2 in June, H7 and H8.
        assertEquals(5, total);
    }

    @Test
    public void newInstallmentNumberFollowsTheLastShown() {
        FeesEditFragment editor = editor(feesTab());
        // Deleting H2 leaves numbers 1 and 3. The new one gets 4, the last shown plus one, not the
        // count plus one.
        openDialog(editor.feeModel.installmentViews.get(1)).findViewById(R.id.btnDlgApagar).performClick();
        shadowOf(editor.getActivity()).clickMenuItem(R.id.mnuNovoHonorario);
        assertEquals(4, editor.feeModel.installments.get(2).number.intValue());
        // A new installment's due date is at midnight.
        assertEquals(0, editor.feeModel.installments.get(2).dueDate.getMillisOfDay());

        db.execSQL("delete from HonorarioParcela");
        editor.reloadData();
        assertEquals(View.VISIBLE, editor.noInstallmentsLayout.getVisibility());
        shadowOf(editor.getActivity()).clickMenuItem(R.id.mnuNovoHonorario);
        // With no installments left, the empty layout shows and numbering restarts at 1.
        assertEquals(1, editor.feeModel.installments.get(0).number.intValue());
    }
}
