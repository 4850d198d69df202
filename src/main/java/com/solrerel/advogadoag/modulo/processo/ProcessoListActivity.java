/*
 * Lists process records (ProcessoTO) from the local database, filtered by an optional client id,
 * an optional search text and an "active only" setting, in a sort order kept in CalendarSettings.
 * loadProcessos does the query and swaps in a new adapter whose taps come back to onResult. In
 * select-only mode a tap posts the chosen result on EventBus and closes the screen; otherwise it
 * opens ProcessoTabsActivity for that id. EventBus messages about process, client or load changes
 * reload the list. Registration happens in onCreate and is undone in onDestroy.
 */
package com.solrerel.advogadoag.modulo.processo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import app.ui.BaseActivity;
import app.client.adapter.ProcessoAdapter;
import app.callback.Callback;
import app.database.DatabaseManager;
import app.database.dao.ClienteDao;
import app.types.EventType;
import app.types.SearchField;
import app.processo.listener.BackPressListener;
import app.processo.listener.ClearBusyFlagRunnable;
import app.processo.listener.ProcessoSearchListener;
import app.processo.listener.ReloadListRunnable;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.account.AccountUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProcessoListActivity extends BaseActivity implements Callback {

    public SearchView searchView;

    public View emptyView;
    public View notEmptyView;
    public Toolbar toolbar;
    public DatabaseManager dataManager;
    /**
     * Set on each handled tap and cleared through a ClearBusyFlagRunnable posted 1000 ms later;
     * taps in between are ignored.
     */
    public boolean clickLocked = false;
    /**
     * Starts as "" and is replaced by the "idCliente" extra, which may be null; loadProcessos
     * passes it when no search text is given.
     */
    public String clientId = "";
    public boolean onlyActive = false;
    public boolean selectOnly = false;
    /**
     * Maps to the stored integer 0 to 3; onCreate reads that mapping and setSortOrder writes it.
     */
    public SearchField sortOrder;
    public RecyclerView recyclerView;

    /**
     * Always this activity; used as the adapter listener in loadProcessos.
     */
    public ProcessoListActivity hostActivity;

    @Override
    public void onResult(Object results) {

        // The keyboard is hidden even for taps that are ignored while locked.
        AppUtils.hideKeyboard(this);

        if (clickLocked)
            return;

        clickLocked = true;
        final Handler handler = new Handler();
        handler.postDelayed(new ClearBusyFlagRunnable(this), 1000);

        if (selectOnly) {
            // The raw result object is posted unchanged, and the screen then closes through
            // onBackPressed.
            EventBus.getDefault().post(new EvtBusMessage(EventType.PROCESSO_SELECIONADO, results));
            onBackPressed();
        } else {
            // In normal mode the result's toString is used as the process id for the tabs screen.
            String idProcesso = results.toString();
            Intent intent = new Intent(this, ProcessoTabsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", idProcesso);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle extras;

        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so events are received while the
        // activity is stopped too.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        hostActivity = this;

        setContentView(R.layout.activity_generic_list);

        AppUtils.logEvent(null, "ProcessoListActivity", "Telas", "Telas");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackPressListener(this));

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.processos);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        extras = getIntent().getExtras();
        onlyActive = CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.FILTRA_PROCESSOS_ATIVOS);
        // Any stored value outside 0 to 3 falls back to sorting by name, the same default
        // setSortOrder writes.
        switch (CalendarSettings.getInt(CalendarSettings.AvisosPreferences.ORDENACAO_PROCESSOS)) {
            case 0:
                sortOrder = SearchField.NOME;
                break;
            case 1:
                sortOrder = SearchField.NUMERO_PROCESSO;
                break;
            case 2:
                sortOrder = SearchField.TRIBUNAL;
                break;
            case 3:
                sortOrder = SearchField.COMARCA;
                break;
            default:
                sortOrder = SearchField.NOME;
                break;
        }
        emptyView = findViewById(R.id.empty);
        notEmptyView = findViewById(R.id.notEmpty);

        dataManager = DatabaseManager.getInstance(this);
        if (extras != null) {

            selectOnly = extras.getBoolean("isSelectOnly", false);

            clientId = extras.getString("idCliente");
            // The query and the subtitle change happen only for a non-null, non-empty client id.
            if (clientId != null && (!clientId.equals("")))  {

                dataManager.initDaos();

                ClienteDao clienteDao = dataManager.clienteDao;
                // The client id is bound as a query argument rather than joined into the SQL text.
                Cursor cursor = clienteDao.database.rawQuery(" select Nome from Cliente where uid = ? ", new String[]{clientId});
                String nomeCliente;
                try {
                    cursor.moveToFirst();
                    // When no client row matches, an empty name is used, so the subtitle ends with
                    // the "de" text and a blank.
                    nomeCliente = cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex("Nome")) : "";
                } finally {
                    cursor.close();
                }

                // Unlike the block above, this line does not check getSupportActionBar for null.
                getSupportActionBar().setSubtitle(getText(R.string.processos) + " " + getText(R.string.de) + " " + nomeCliente);

                dataManager.closeDaos();

            }

        }

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.recList);
        recyclerView.setLayoutManager(llm);

        // A null search lists the processes for clientId.
        loadProcessos(null);
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem mnuByName;
        MenuItem mnuByNumber;
        MenuItem mnuByTribunal;
        MenuItem mnuOnlyActiveArchives;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.acb_processolist, menu);

        mnuByName = menu.findItem(R.id.mnuOrdenarNomeCliente);
        mnuByNumber = menu.findItem(R.id.mnuOrdenarNumeroProcesso);
        mnuByTribunal = menu.findItem(R.id.mnuOrdenarTribunal);
        mnuOnlyActiveArchives = menu.findItem(R.id.mnuSomenteAtivos);

        // Only mnuByName is null-checked before the switch. COMARCA has no menu item here, so that
        // order leaves no sort item checked.
        if (mnuByName != null) {
            switch (sortOrder) {

                case NOME:
                    mnuByName.setChecked(true);
                    break;
                case NUMERO_PROCESSO:
                    mnuByNumber.setChecked(true);
                    break;
                case TRIBUNAL:
                    mnuByTribunal.setChecked(true);
                    break;
                default:
                    break;

            }
        }
        if (mnuOnlyActiveArchives != null) mnuOnlyActiveArchives.setChecked(onlyActive);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void  onEvent(EvtBusMessage event){
        // mudança em processo traz recarga

        if (event.code==EventType.ALTERACAO_PROCESSO || event.code==EventType.EXCLUSAO_PROCESSO || event.code==EventType.ALTERACAO_CARGA) {

            // The snackbar is shown only for removals; the three codes in this branch all reload
            // the list.
            if (event.code==EventType.EXCLUSAO_PROCESSO)
                AppUtils.showSnackbar(this, R.string.infoProcessoRemovido);

            // This branch reloads directly on the delivering thread, while the sync branch below
            // goes through runOnUiThread.
            loadProcessos(null);
        }

        if (event.code==EventType.SYNC_ALTERACAO_PROCESSO || event.code==EventType.SYNC_ALTERACAO_CLIENTE || event.code==EventType.SYNC_ALTERACAO_PROCESSOCLIENTE) {
            runOnUiThread(new ReloadListRunnable(this));
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.mnuNovoProcesso:
                AccountUtils.openProcesso(this, null, null, false);
                break;
            case R.id.mnuSomenteAtivos:
                // The check state is toggled by hand, saved to CalendarSettings and copied into
                // onlyActive before the second reload.
                item.setChecked(!item.isChecked());
                CalendarSettings.putBoolean(CalendarSettings.AvisosPreferences.FILTRA_PROCESSOS_ATIVOS,item.isChecked());
                loadProcessos(null);
                onlyActive = item.isChecked();
                loadProcessos(null);
                break;
            case R.id.mnuOrdenarNomeCliente:
                // setSortOrder saves the order and reloads before the item's check state is
                // toggled.
                setSortOrder(SearchField.NOME);
                item.setChecked(!item.isChecked());
                break;
            case R.id.mnuOrdenarNumeroProcesso:
                setSortOrder(SearchField.NUMERO_PROCESSO);
                item.setChecked(!item.isChecked());
                break;
            case R.id.mnuOrdenarTribunal:
                setSortOrder(SearchField.TRIBUNAL);
                item.setChecked(!item.isChecked());
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.search);
        if (searchItem != null) {
            // The search item's action view is looked up again; the inner block retries it only
            // when this returns null.
            searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            if (searchView == null) {
                try {
                    searchView = (SearchView) searchItem.getActionView();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (searchView != null) {

            searchView.setIconifiedByDefault(true);

            // Search text typed into the view is handled by ProcessoSearchListener.
            searchView.setOnQueryTextListener(new ProcessoSearchListener(this));

            searchView.setSubmitButtonEnabled(false);
            searchView.setQueryHint(this.getText(R.string.pesquisar));
        }

        // Returning true keeps the menu shown.
        return true;

    }

    public void loadProcessos(String searchText) {
        List<ProcessoTO> processos;

        dataManager.initDaos();

        // A null, empty or blank search uses clientId with the third argument true; any other text
        // uses the search text with false. Both keep the current sort order and active filter.
        processos = AppUtils.isBlank(searchText)
                ? dataManager.processoDao.searchProcessos(clientId, sortOrder, true, onlyActive)
                : dataManager.processoDao.searchProcessos(searchText, sortOrder, false, onlyActive);

        dataManager.closeDaos();

        // The empty and non-empty views are always set to opposite visibilities, keyed on a
        // zero-size result.
        emptyView.setVisibility(processos.size() == 0 ? View.VISIBLE : View.GONE);
        notEmptyView.setVisibility(processos.size() == 0 ? View.GONE : View.VISIBLE);
        ProcessoAdapter adapter = new ProcessoAdapter(this, processos);
        // Taps on list entries come back to onResult through hostActivity.
        adapter.listener = hostActivity;
        recyclerView.setAdapter(adapter);
    }

    public final void setSortOrder(SearchField searchField)
    {

        // Saves the same integer codes that onCreate maps back to SearchField, so the order
        // persists across restarts; unknown fields are saved as 0.
        switch (searchField) {
            case NOME:
                CalendarSettings.putInt(CalendarSettings.AvisosPreferences.ORDENACAO_PROCESSOS,0);
                break;
            case NUMERO_PROCESSO:
                CalendarSettings.putInt(CalendarSettings.AvisosPreferences.ORDENACAO_PROCESSOS,1);
                break;
            case TRIBUNAL:
                CalendarSettings.putInt(CalendarSettings.AvisosPreferences.ORDENACAO_PROCESSOS,2);
                break;
            case COMARCA:
                CalendarSettings.putInt(CalendarSettings.AvisosPreferences.ORDENACAO_PROCESSOS,3);
                break;
            default:
                CalendarSettings.putInt(CalendarSettings.AvisosPreferences.ORDENACAO_PROCESSOS,0);
                break;
        }

        // The field changes only after the setting is written, and then the list reloads at once.
        sortOrder = searchField;
        loadProcessos(null);

    }

}
