/*
 * Lists the clients from the local database in a vertical list with a search box, an option to
 * create a client and an option to import phone contacts. loadClients is the path that reads
 * clients, swaps the empty and non-empty views and installs a new adapter; it runs on create and
 * on EventBus messages about client edits, deletions or imported contacts. Taps reach onResult
 * through the adapter and open the client screen under a one-second click lock. Contact import
 * needs READ_CONTACTS, requested with code 1 and answered in onRequestPermissionsResult.
 */
package com.solrerel.advogadoag.modulo.cliente;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;
import com.solrerel.advogadoag.modulo.generalactivities.ContactsImport;

import app.account.AccountUtils;
import app.ui.BaseActivity;
import app.client.adapter.ClientAdapter;
import app.callback.Callback;
import app.database.DatabaseManager;
import app.types.EventType;
import app.client.view.ClienteBackClickListener;
import app.client.view.ClienteRefreshRunnable;
import app.client.view.ClienteSearchListener;
import app.client.view.ClienteUnlockRunnable;
import app.client.view.ImportContactsDialogListener;
import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class ClienteListActivity extends BaseActivity implements Callback {

    public Toolbar toolbar;
    public SearchView searchView;
    public DatabaseManager database;

    public RecyclerView recyclerView;
    public ClienteListActivity activity;
    public View emptyView;
    public View notEmptyView;
    public boolean navigating = false;    // Avoids multiple clicks
    /**
     * Stays true until a load finds at least one client or the import dialog has been shown once;
     * while true, an empty load offers to import contacts.
     */
    public boolean firstRun = true;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onResult(Object object) {

        // Esconde o teclado ao clicar em um cliente
        AppUtils.hideKeyboard(this);

        // The keyboard is hidden before the lock check, so even a blocked tap closes it.
        if (navigating) {
            return;
        }

        // Bloqueia novos cliques por um segundo
        navigating = true;
        Handler handler = new Handler();
        // ClienteUnlockRunnable receives this activity and runs after 1000 ms; taps in between
        // return at the check above.
        handler.postDelayed(new ClienteUnlockRunnable(this), 1000L);

        // Descobre se o clique está sendo feito em um cliente existente, ou em um novo cliente.
        // Depois pega o comando para iniciar (novo) ou editar (existente).
        if (object == null) {
            // A null result opens the client screen with a null id, the same call the new-client
            // menu item makes; a non-null result passes its toString as the id and also differs in
            // the last flag.
            AccountUtils.openCliente(this, null, false, false);
        } else {
            String clientID = object.toString();
            AccountUtils.openCliente(this, clientID, false, true);
        }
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
        setContentView(R.layout.activity_generic_list);

        // Registra a tela
        AppUtils.logEvent(null, "ClienteListActivity", "Telas", "Telas");

        // Mostra a toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClienteBackClickListener(this));
        // Configura a action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.clientes);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        initViews();
        // Clients are loaded once here with a null keyword, after initViews has set the views and
        // database the load needs.
        loadClients(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.acb_clientelist, menu);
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
     * Delivered on the posting thread; client edits, deletions and contact imports reload
     * directly, while a sync change goes to ClienteRefreshRunnable on the UI thread, and only when
     * the message carries no strInfo.
     */
    @Subscribe
    public void onEvent(EvtBusMessage messageEvent) {
        // Rebuild the list of clients
        if (messageEvent.code == EventType.ALTERACAO_CLIENTE ||
                messageEvent.code == EventType.EXCLUSAO_CLIENTE ||
                messageEvent.code == EventType.CONTATOS_IMPORTADOS) {
            loadClients(null);
        }

        // Atualiza na thread de UI
        if (messageEvent.code == EventType.SYNC_ALTERACAO_CLIENTE && messageEvent.strInfo == null)
            runOnUiThread(new ClienteRefreshRunnable(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int i = item.getItemId();

        // The new-client item opens the same empty client screen as a null tap and then still
        // falls through to super.
        if (i == R.id.mnuNovoCliente) {

            // Cria um fragment iniciando o NOVO cliente
            AccountUtils.openCliente(this, null, false, false);
        } else if (i == R.id.mnuImportarCliente) {

            // Starts a new Activity to import contacts, if there is a permission
            if (AppUtils.requestPermission(activity, Manifest.permission.READ_CONTACTS, 1))
                startActivity(new Intent(activity, ContactsImport.class));
            // Returning false skips super for the import item; when requestPermission does not
            // return true, the other path here that opens ContactsImport is
            // onRequestPermissionsResult with request code 1.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Pesquisa por clientes
        MenuItem searchViewItem = menu.findItem(R.id.search);
        if (searchViewItem != null) {
            searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            if (searchView == null) {
                try {
                    searchView = (SearchView) searchViewItem.getActionView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // searchView is a field, so a view found on an earlier menu preparation is configured
        // again even if this pass finds no search item.
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
            // Query text changes go to ClienteSearchListener, which receives this activity.
            searchView.setOnQueryTextListener(new ClienteSearchListener(this));
            searchView.setSubmitButtonEnabled(false);   // Hide the action button at keyboard
            searchView.setQueryHint(getText(R.string.pesquisar));
        }

        MenuItem item = menu.findItem(R.id.mnuImportarCliente);
        if (item != null) {
            IconicsDrawable iconCancel = new IconicsDrawable(this, FontAwesome.Icon.faw_user_plus);
            // Alpha 187 of 255 gives a white icon at about 73% opacity, drawn 24 dp in size.
            iconCancel.color(Color.argb(187, 255, 255, 255));
            iconCancel.sizeDp(24);
            item.setIcon(iconCancel);
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one passed with READ_CONTACTS in onOptionsItemSelected; the import
        // opens only when exactly one result came back and it is granted, otherwise a snackbar
        // explains the missing permission.
        if (requestCode == 1) {

            // Received permission result for contacts
            // Checking whether user granted the permission or not.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                // Starts a new Activity
                startActivity(new Intent(activity, ContactsImport.class));
            } else {
                // Permission Denied
                AppUtils.showSnackbar(activity, R.string.sempermcontato);
            }
        } else {
            // Other request codes are left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    public final void loadClients(String keyword) {
        // closeDaos sits in finally so the DAOs are closed even when listing throws; in that case
        // the exception leaves the method before any view changes.
        database.initDaos();
        ArrayList<ClienteTO> clienteTOS;
        try {
            clienteTOS = database.clienteDao.listClientes(keyword, false);
        } finally {
            database.closeDaos();
        }
        // firstRun only ever goes from true to false here: once a load finds a client, a later
        // empty load will not open the import dialog.
        if (clienteTOS.size() > 0)
            firstRun = false;

        // Exactly one of the two views is visible: with 0 clients emptyView shows, with 1 or more
        // the list container shows.
        emptyView.setVisibility(clienteTOS.size() == 0 ? View.VISIBLE : View.GONE);
        notEmptyView.setVisibility(clienteTOS.size() == 0 ? View.GONE : View.VISIBLE);

        // Set the adapter, passing the ArrayList and the Context
        ClientAdapter adapter = new ClientAdapter(this, clienteTOS, false);
        // The listener is this activity, so a tap on a client comes back into onResult.
        adapter.selectionListener = activity;
        recyclerView.setAdapter(adapter);

        // Example: the first load returns 0 clients, so the dialog shows and firstRun becomes
        // false; a second empty load from an event shows nothing. The flag lives on the instance,
        // so a new activity instance asks again.
        if ((clienteTOS.size() == 0) && (firstRun)) {
            firstRun = false;   // Assim o dialog não será re-apresentado para o usuário
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.importar_contatos);
            alertDialog.setMessage(R.string.qstImportarContatos);
            // Yes is handled by ImportContactsDialogListener with this activity; No passes a null
            // listener, which just dismisses the dialog.
            alertDialog.setPositiveButton(R.string.sim, new ImportContactsDialogListener(this));
            alertDialog.setNegativeButton(R.string.nao, null);
            alertDialog.show();
        }
    }
}
