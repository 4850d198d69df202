/*
 * Shows fee installments of one year grouped by month in an expandable list, one group per month
 * carrying that month's paid total and pending total. loadMonths rebuilds the twelve month entries
 * and the month-to-records map from the database for the year in the year field, and
 * rebuildAdapter wraps them in a new FinanceiroAdapter and reopens the current group. Rebuilds
 * happen on create, through refresh and on EventBus messages about financial or fee changes. The
 * previous and next year controls, child clicks and the back button are handled by listener
 * classes that receive this activity.
 */
package com.solrerel.advogadoag.modulo.financeiro;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.ui.BaseActivity;
import app.shared.core.adapter.FinanceiroAdapter;
import app.callback.Listener;
import app.database.DatabaseManager;
import app.database.dao.FeeInstallmentDao;
import app.storage.model.FinancialRecord;
import app.storage.model.LabeledValue;
import app.types.EventType;
import app.ui.fees.BackClickListener;
import app.ui.fees.ChildClickListener;
import app.ui.fees.DecrementClickListener;
import app.ui.fees.HonorariosFilterListFragment;
import app.ui.fees.IncrementClickListener;
import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FinanceiroListActivity extends BaseActivity implements Listener {

    public Toolbar toolbar;
    public TextView yearLabel;
    public ExpandableListView listView;
    public FinanceiroListActivity activity;
    public DatabaseManager database;
    public ExpandableListAdapter adapter;
    /**
     * 0 means not chosen yet; the first loadMonths replaces it with the current calendar year, and
     * later loads keep whatever value is set.
     */
    public int year = 0;
    /**
     * Keys are the same LabeledValue objects held in months, so each group's records are found
     * from its own month entry.
     */
    public HashMap<LabeledValue, ArrayList<FinancialRecord>> entriesByMonth;
    public List<LabeledValue> months;
    /**
     * Group index, 0 for January, selected and expanded after each rebuild unless keepExpanded is
     * set.
     */
    public int currentGroup;

    // When set, the next rebuild does not reselect the current group
    public boolean keepExpanded = false;

    public void refresh() {
        rebuildAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is guarded because greenrobot EventBus rejects a second registration of the
        // same subscriber; onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = this;
        setContentView(R.layout.financeiro_main);
        AppUtils.logEvent(null, "FinanceiroListActivity", "Telas", "Telas");

        // Mostra a toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // Configura a action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.financeiro);
            getSupportActionBar().setTitle(R.string.app_name);
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        initViews();
        // initViews has already loaded and set an adapter once; this rebuild loads again and also
        // selects and expands currentGroup.
        rebuildAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.acb_financeiromain, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the posting thread; financial changes rebuild directly, while a fee sync is
     * moved to the UI thread because the rebuild changes the list view.
     */
    @Subscribe
    public void onEvent(EvtBusMessage messageEvent) {
        // Rebuild the list
        if (messageEvent.code == EventType.ALTERACAO_FINANCEIRO) {
            rebuildAdapter();
        }

        // Atualiza na thread de UI
        if (messageEvent.code == EventType.SYNC_ALTERACAO_HONORARIOS) {
            activity.runOnUiThread(this::rebuildAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int i = item.getItemId();

        if (i == R.id.mnuHonorariosFilter) {
            HonorariosFilterListFragment fragment = new HonorariosFilterListFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The filter fragment is added into R.id.container with an empty argument bundle, and
            // the back-stack entry lets Back remove it.
            ft.add(R.id.container, fragment, "SHONORARIOSFILTER");
            ft.addToBackStack("SHONORARIOSFILTER");
            ft.commit();
        }

        // The filter item still falls through to super after the fragment is added.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The filter item is made visible every time the menu is prepared.
        MenuItem item = menu.findItem(R.id.mnuHonorariosFilter);
        if (item != null) {
            // Sets the menu item to be visible
            item.setVisible(true);
        }
        return true;
    }

    public final void initViews() {

        // Inicializa o layout para exibir os Períodos
        View prevButton = findViewById(R.id.layDashFinAnterior);
        yearLabel = (TextView) findViewById(R.id.txtDashFinAtual);
        View nextButton = findViewById(R.id.layDashFinProximo);

        listView = (ExpandableListView) findViewById(R.id.exlvMovimentacao);
        TextView emptyView = findViewById(android.R.id.empty);
        // With no groups the list shows android.R.id.empty instead.
        listView.setEmptyView(emptyView);

        // Carrega os meses e monta o adapter
        loadMonths();
        // loadMonths must run before the adapter is built, and it needs yearLabel, found above,
        // because it writes the year into it.
        adapter = new FinanceiroAdapter(this, months, entriesByMonth);
        listView.setAdapter(adapter);
        // Each listener receives this activity.
        prevButton.setOnClickListener(new DecrementClickListener(this));
        nextButton.setOnClickListener(new IncrementClickListener(this));
        listView.setOnChildClickListener(new ChildClickListener(this));
    }

    public final void rebuildAdapter() {
        loadMonths();
        // A new adapter is built on every rebuild because loadMonths replaces months and
        // entriesByMonth with new objects rather than updating the old ones.
        adapter = new FinanceiroAdapter(this, months, entriesByMonth);
        listView.setAdapter(adapter);

        // Reselects and expands the current group unless asked not to
        if (!keepExpanded) {
            // With currentGroup 0 this opens January; keepExpanded set to true skips this for one
            // rebuild only, as it is cleared right after.
            listView.setSelectedGroup(currentGroup);
            listView.expandGroup(currentGroup);
        }
        keepExpanded = false;
    }

    public final void loadMonths() {

        // Both collections are recreated on each call, so an adapter still holding the previous
        // ones shows old data until rebuildAdapter replaces it.
        months = new ArrayList();
        entriesByMonth = new HashMap();

        Calendar dataInicio;

        dataInicio = Calendar.getInstance();
        // Setting only YEAR keeps today's month and day, but only the year of dataInicio is read
        // below.
        if (year == 0) {
            year = dataInicio.get(Calendar.YEAR);
        } else {
            dataInicio.set(Calendar.YEAR, year); // Monta o período com o ano definido no controle
        }
        yearLabel.setText(String.valueOf(year));    // Atualiza o ano para o usuário

        // Zera os valores de cada período
        for (int i = 0; i <= 11; i++) {

            LabeledValue lv = new LabeledValue();
            // Labels are a two-digit month, a slash and a four-digit year; i = 0 gives month 01
            // and i = 11 gives 12.
            lv.label = String.format("%02d/%04d",
                    i + 1,
                    dataInicio.get(Calendar.YEAR));
            dataInicio.get(Calendar.YEAR);
            dataInicio.get(Calendar.MONTH);
            lv.amount = 0F;
            months.add(lv);
        }

        // initDaos opens the DAOs once for all twelve month queries, and closeDaos runs once after
        // the loop.
        database = DatabaseManager.getInstance(this);
        database.initDaos();
        boolean modoCombinado = false;
        for (int i = 0; i <= 11; i++) {
            FeeInstallmentDao dao = database.feeInstallmentDao;
            int yearValue = dataInicio.get(Calendar.YEAR);
            int month = i + 1;
            ArrayList<FinancialRecord> systemRecords = new ArrayList<>();

            // Parcelas de honorários com vencimento no mês
            String sql = new StringBuilder(" select hp.uid  ,hp.uIDProcesso  ,hp.DataVencimento  ,hp.DataPagamento  ,hp.Parcela  ,hp.ValorParcela  ,hp.Paga  ,p.NumeroProcesso  from honorarioparcela hp  LEFT JOIN Processo p on p.uid = hp.uIDProcesso  where strftime(\"%Y%m\", hp.DataVencimento) = ")
                    .append(String.format("'%04d%02d'", Integer.valueOf(yearValue), Integer.valueOf(month)))
                    .append(" order by hp.DataVencimento ").toString();
            // The due date is formatted by strftime as year and month and compared with a quoted
            // literal built the same way; month 3 gives the four-digit year followed by 03.
            // Try-with-resources closes the cursor even if a row fails to load.
            try (Cursor cursor = dao.database.rawQuery(sql, null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FinancialRecord record = dao.fromCursor(cursor);
                    // Client names come from one extra query per installment, keyed by its process
                    // uid.
                    record.clientNames.addAll(dao.processoDao.processoClienteDao.getNomesClientes(record.processoUid));
                    systemRecords.add(record);
                    cursor.moveToNext();
                }
            }

            if (!modoCombinado) {
                if (systemRecords.size() > 0) {
                    modoCombinado = true;
                }
            }

            // Loop through the loaded fees and add them all together
            float systemTotalPaid = 0;
            float systemTotalPending = 0;
            for (FinancialRecord financialSystemRecord : systemRecords) {
                if (financialSystemRecord.paid) {
                    systemTotalPaid += financialSystemRecord.getAmount();
                } else {
                    systemTotalPending += financialSystemRecord.getAmount();
                }
            }
            // Example: installments of 100 paid, 50 pending and 30 pending give amount 100 and
            // ratio 80; a month with no rows gets 0 for both.
            months.get(i).amount = systemTotalPaid;
            months.get(i).ratio = systemTotalPending;

            // The month entry is put with its records even when the list is empty, so every one of
            // the twelve groups has a map entry.
            entriesByMonth.put(months.get(i), systemRecords);
        }
        database.closeDaos();

    }
}
