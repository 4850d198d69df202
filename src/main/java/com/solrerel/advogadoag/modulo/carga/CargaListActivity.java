/*
 * Shows the processes whose carga start date is set, read straight from the local database, in a
 * vertical list that switches to an empty-state view when nothing matches. reloadList rebuilds the
 * list on every onStart and on EventBus messages about process or carga changes, with sync
 * messages moved to the UI thread. A tap on a row reaches onResult through the adapter's
 * selectionListener, which opens the process tabs screen with the row's id as the "id" extra,
 * after taking a one-second click lock.
 */
package com.solrerel.advogadoag.modulo.carga;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ProcessoTO;
import com.solrerel.advogadoag.modulo.processo.ProcessoTabsActivity;

import app.ui.BaseActivity;
import app.client.adapter.CargaAdapter;
import app.callback.Callback;
import app.database.DatabaseManager;
import app.database.dao.ProcessoDao;
import app.types.EventType;
import app.carga.listeners.CargaBackClickListener;
import app.carga.listeners.CargaUnlockRunnable;
import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class CargaListActivity extends BaseActivity implements Callback {

    public Toolbar toolbar;
    public DatabaseManager database;

    public CargaListActivity activity;
    public View emptyView;
    public View notEmptyView;
    public RecyclerView recyclerView;

    /**
     * Set by onResult before any navigation; while it is true, further taps return at once.
     */
    public boolean navigating = false;    // Avoids multiple clicks

    @Override
    public void onResult(Object object) {

        // The lock is taken even when object is null, so a null result still blocks taps for the
        // delay without opening anything.
        if (navigating) {
            return;
        }
        navigating = true;
        Handler handler = new Handler();
        // CargaUnlockRunnable receives this activity and runs after 1000 ms.
        handler.postDelayed(new CargaUnlockRunnable(this), 1000L);

        if (object != null) {
            // The id is the object's toString, sent as the "id" string extra that
            // ProcessoTabsActivity is started with.
            String id = object.toString();
            // Abre a tela do Processo
            Intent it = new Intent(this, ProcessoTabsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            it.putExtras(bundle);
            startActivity(it);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is guarded because greenrobot EventBus rejects a second registration of the
        // same subscriber; onDestroy unregisters so the destroyed activity stops receiving
        // messages.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = this;
        setContentView(R.layout.activity_generic_list);

        // Registra a tela
        AppUtils.logEvent(null, "CargaListActivity", "Telas", "Telas");

        // Mostra a toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new CargaBackClickListener(this));
        // Configura a action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.cargas);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // initViews must run before onStart, because reloadList uses the database, emptyView and
        // recyclerView set there.
        initViews();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Atualiza a lista com a base local
        reloadList();

        // Com a lista vazia, esconde a imagem e mostra o texto de ajuda
        if (emptyView.getVisibility() == View.VISIBLE) {
            // This check depends on reloadList having just run, since that is what makes emptyView
            // VISIBLE when no process has a carga start date.
            View animView = findViewById(R.id.imageView);
            TextView txtAjuda = findViewById(R.id.txtAjuda);
            if (animView != null) {
                animView.setVisibility(View.GONE);
            }
            if (txtAjuda != null) {
                txtAjuda.setText(R.string.ajudaEmptyCargaList); // Modifica o texto
            }
        }
    }

    @Subscribe
    public void onEvent(EvtBusMessage messageEvent) {
        // Rebuild the list
        if (messageEvent.code == EventType.ALTERACAO_PROCESSO || messageEvent.code == EventType.ALTERACAO_CARGA) {
            reloadList();
        }

        // Atualiza na thread de UI
        if (messageEvent.code == EventType.SYNC_ALTERACAO_PROCESSO) {
            runOnUiThread(this::reloadList);
        }
    }

    public final void initViews() {
        emptyView = findViewById(R.id.empty);
        notEmptyView = (View) findViewById(R.id.notEmpty);
        database = DatabaseManager.getInstance(this);

        // Define um layout Linear (Estilo Lista) e vertical
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.recList);
        recyclerView.setLayoutManager(llm);
    }

    public final void reloadList() {
        // initDaos and closeDaos bracket the read; the cursor is closed in finally before
        // closeDaos runs.
        database.initDaos();
        ProcessoDao dao = database.processoDao;
        ArrayList<ProcessoTO> list = new ArrayList<>();

        // Processos com carga iniciada
        String sql = dao.selectProcessoQuery().append(" from Processo p ")
                .append("  left join ProcessoCliente pc on pc.uIDProcesso = p.uid")
                .append("  left join Cliente c on c.uid = pc.uIDCliente")
                .append(" where p.DataInicioCarga is not null  ")
                .toString();
        // The query takes no bind arguments, so an empty array is passed.
        Cursor cursor = dao.database.rawQuery(sql, new String[0]);
        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProcessoTO to = ProcessoTO.fromCursor(cursor);
                // Client names come from one extra query per row, keyed by the process Uid.
                to.getNomeClientes().addAll(dao.processoClienteDao.getNomesClientes(to.Uid));
                list.add(to);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        database.closeDaos();

        // Exactly one of the two views is visible: with 0 rows emptyView shows and the list
        // container hides; with 1 or more it is the reverse.
        emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        notEmptyView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);

        // Set the adapter, passing the ArrayList and the Context
        CargaAdapter adapter = new CargaAdapter(this, list);
        // The listener is this activity, so a row tap comes back into onResult.
        adapter.selectionListener = activity;
        recyclerView.setAdapter(adapter);
    }
}
