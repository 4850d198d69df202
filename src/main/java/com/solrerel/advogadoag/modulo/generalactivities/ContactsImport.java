/*
 * Reads the device's phone contacts on a background task, drops any whose mobile number matches a
 * stored client, and lists the rest so they can be saved as clients. onCreate sets up the toolbar
 * and RecyclerView, then starts ContactsLoadTask. The task's constructor locks orientation and
 * shows a progress dialog on the main thread. doInBackground builds the filtered list, and
 * onPostExecute installs a ClientAdapter on the activity by way of the ContactsHolder listener.
 * The save menu item later walks adapter.clients and saves each entry whose Tipo is "X", changing
 * it to "F".
 */
package com.solrerel.advogadoag.modulo.generalactivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;

import app.ui.BaseActivity;
import app.client.adapter.ClientAdapter;
import app.ui.action.AppUtils;
import app.database.DatabaseManager;
import h.n.a.g2.contacts.BackClickListener;
import h.n.a.g2.contacts.ContactsHolder;
import h.n.a.g2.contacts.DialogBackListener;
import app.types.EventType;
import app.types.SyncMode;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContactsImport extends BaseActivity {

    /**
     * Starts with no adapter; one is attached only when the load task finishes with a non-null
     * list.
     */
    public RecyclerView recyclerView;
    /**
     * Self reference set in onCreate; the load task reaches the activity through
     * holder.activity.activity to show dialogs and release the orientation lock.
     */
    public ContactsImport activity;
    /**
     * Stays null until onPostExecute receives a non-null list; the save handler treats null as a
     * failed load and shows an error.
     */
    public ClientAdapter adapter;
    /** LAYOUT **/
    public Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_list);

        activity = this;

        // Records two analytics events, one for the screen view and one for use of the import
        // feature.
        AppUtils.logEvent(null,
                "ContactsImport",
                "Telas",
                "Telas");
        AppUtils.logEvent("funcionalidade",
                "Import Contact",
                "Contatos",
                "Funcionalidade");

        /** TOOLBAR **/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.importar_contatos);
            getSupportActionBar().setSubtitle(R.string.app_name);
        }




        final LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());

        this.recyclerView = (RecyclerView) findViewById(R.id.recList);
        this.recyclerView.setLayoutManager(layoutManager);

        // The constructor must run here on the main thread because it touches the activity and
        // shows a dialog. The listener must be set before execute, since onPostExecute skips
        // releasing orientation and creating the adapter when it is null.
        ContactsLoadTask loadTask = new ContactsLoadTask(this);
        loadTask.listener = new ContactsHolder(this);
        loadTask.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.acb_clienteselecionar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        /** OPCOES DE MENU **/
        if (item.getItemId() == R.id.mnuSalvar) {
            // Becomes true once at least one entry is saved; only then does the screen close and
            // announce the import.
            Boolean imported = false;
            DatabaseManager  db = DatabaseManager.getInstance(this);
            // DAOs are initialised before clienteDao is used.
            db.initDaos();

            if (adapter != null) {
                if (adapter.clients != null) {
                    for (ClienteTO client : adapter.clients) {
                        // Only entries marked "X" are saved; readContacts gives every entry "-".
                        // For entries marked "-", "X", "-", one entry is saved with Tipo "F". If
                        // the adapter exists but no entry is "X", nothing happens and no message
                        // appears.
                        if (client.Tipo.equals("X")) {
                            client.Tipo = "F";
                            db.clienteDao.saveCliente(client, SyncMode.NotOutOfSync);
                            imported = true;
                        }
                    }
                }
            }
            else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(R.string.erro);
                alertDialog.setMessage(R.string.erro_importar_contatos);
                alertDialog.setPositiveButton(R.string.ok, null);
                alertDialog.show();
            }

            if (imported) {
                onBackPressed();

                // Subscribers on the default bus are told that contacts were imported.
                EventBus.getDefault().post(new EvtBusMessage(EventType.CONTATOS_IMPORTADOS));

                Toast toast = Toast.makeText(this, R.string.contatos_importados, Toast.LENGTH_LONG);
                toast.show();
            }

        }
        // Super is called for every item, including the save item, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Raw AsyncTask; doInBackground returns a List of ClienteTO or null, and onPostExecute casts
     * it back.
     */
    public static class ContactsLoadTask extends AsyncTask {

        /**
         * Callback notified when the contacts have been loaded
         */
        public interface LoadCallback {
        }

        public ContactsLoadTask.LoadCallback listener;
        public ProgressDialog progressDialog;

        /**
         * The activity is held weakly and dereferenced again in readContacts and in the
         * constructor.
         */
        public WeakReference<Activity> activityRef;

        public ContactsLoadTask(Activity activity) {

            this.activityRef = new WeakReference<>(activity);

            Activity currentActivity = activityRef.get();

            // lock the current orientation while the contacts are being read
            if (currentActivity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                currentActivity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                currentActivity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }


            // Non-cancelable and indeterminate, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(activityRef.get());

            progressDialog.setTitle(activity.getText(R.string.processando));
            progressDialog.setMessage(activity.getText(R.string.lendo_contatos));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

        }

        @Override
        public Object doInBackground(Object[] params) {
            // Stays null if readContacts throws; onPostExecute then skips adapter setup, leaving
            // the save item to report an error.
            List<ClienteTO> clients = null;

            try {
                clients = readContacts();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return clients;
        }

        public final List<ClienteTO> readContacts()
        {
            // clientList and clientIdList are parallel: position i of clientIdList holds the
            // contact id for clientList entry i.
            List<ClienteTO> clientList = new ArrayList<>();
            ClienteTO client;
            Cursor cursor;
            List<Integer> clientIdList = new ArrayList<>();

            // Phone rows are sorted by display name, so the resulting list is alphabetical.
            String [] projection = new String [] {
                    String.valueOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID),
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE};

            cursor = activityRef.get().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    null,
                    null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

            try {
                if (cursor != null) {
                    final int contactIdColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                    final int displayNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    final int phoneNumberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    final int phoneTypeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                    // Each row is one phone number, so a contact with several numbers spans
                    // several rows merged into one ClienteTO.
                    while (cursor.moveToNext()) {
                        final int contactId = cursor.getInt(contactIdColumn);

                        // A linear search finds the ClienteTO already built for this id. For rows
                        // (id 7, mobile) then (id 7, home), the second row reuses the same object
                        // and fills Telefone2.
                        if (clientIdList.contains(contactId)) {
                            client = clientList.get(clientIdList.indexOf(contactId));
                        } else {
                            client = new ClienteTO();
                            clientList.add(client);
                            clientIdList.add(contactId);

                            // Email and address are queried once per contact, on its first row,
                            // and only the first returned row of each is kept.
                            Cursor cur1 = activityRef.get().getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId,
                                    null, null);
                            // Email defaults to an empty string, while Endereco is left unset when
                            // the contact has no postal address.
                            client.Email = "";
                            if (cur1 != null) {
                                if (cur1.moveToFirst()) {
                                    client.Email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                }
                                cur1.close();
                            }
                            // obtain address
                            Cursor curAddress = activityRef.get().getContentResolver().query(
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                                    new String[]{ContactsContract.CommonDataKinds.StructuredPostal.DATA},
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactId,
                                    null, null);
                            if (curAddress != null) {
                                if (curAddress.moveToFirst()) {
                                    client.Endereco = curAddress.getString(curAddress.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                                }
                                curAddress.close();
                            }
                        }

                        // The type column is read as text and parsed. Mobile goes to Telefone1,
                        // home to Telefone2 and work to Telefone3; other types are ignored, and a
                        // later number of the same type overwrites an earlier one.
                        final int phoneType = Integer.parseInt(cursor.getString(phoneTypeColumn));

                        switch (phoneType) {
                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                client.Telefone2 = cursor.getString(phoneNumberColumn);
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                client.Telefone1 = cursor.getString(phoneNumberColumn);
                                break;
                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                client.Telefone3 = cursor.getString(phoneNumberColumn);
                        }

                        // Name and Tipo are rewritten on every row of the contact; "-" marks the
                        // entry as not chosen for saving.
                        client.Nome = cursor.getString(displayNameColumn);
                        client.Tipo = "-";
                    }
                }
            } finally {
                // The phone cursor is closed even if reading throws.
                if(cursor != null)
                    cursor.close();
            }

            // recuperando clientes cadastrados.
            DatabaseManager db = DatabaseManager.getInstance(activityRef.get());
            db.initDaos();

            List<ClienteTO> dbClients = db.clienteDao.listClientes(null, false);
            List<ClienteTO> clientFilteredList = new ArrayList<>();
            Boolean found;

            // A contact is dropped when any stored client has a non-blank Telefone1 equal to its
            // Telefone1, compared as exact strings. For example, stored "555-0100" removes a
            // contact with "555-0100" but keeps one with "5550100". A contact with no mobile
            // number is never dropped.
            for(ClienteTO clientTO : clientList) {
                found = false;

                for(ClienteTO dbTO : dbClients){
                    if (!AppUtils.isBlank(dbTO.Telefone1) && dbTO.Telefone1.equals(clientTO.Telefone1)){
                        found = true;
                    }
                }

                if (! found) {
                    clientFilteredList.add(clientTO);
                }
            }

            return clientFilteredList;
        }

        @Override
        public void onPostExecute(Object o) {
            // Despite its name, this holds the list returned by doInBackground.
            List<ClienteTO> cursor = (List<ClienteTO>) o;

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (this.listener != null) {
                ContactsHolder holder = (ContactsHolder) listener;
                // Releases the orientation lock set in the constructor.
                holder.activity.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                if (cursor != null) {
                    // An empty list shows an information dialog whose OK button is handled by
                    // DialogBackListener. The adapter is still created, with the empty list.
                    if (cursor.size() <= 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(holder.activity.activity);
                        alertDialog.setTitle(R.string.informacao);
                        alertDialog.setMessage(R.string.sem_contatos_importar);
                        alertDialog.setPositiveButton(R.string.ok, new DialogBackListener(holder));
                        alertDialog.show();
                    }

                    ContactsImport contactsImport = holder.activity;
                    // The adapter is stored on the activity so the save item can read
                    // adapter.clients, then attached to the RecyclerView.
                    contactsImport.adapter = new ClientAdapter(contactsImport.activity.getBaseContext(), cursor, true);
                    holder.activity.recyclerView.setAdapter(holder.activity.adapter);
                }
            }
        }
    }

}
