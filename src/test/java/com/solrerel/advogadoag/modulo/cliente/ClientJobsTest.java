/*
 * Robolectric tests for the client list, client view, edit form, deletion, sync prompts and
 * contact import, with results checked in the SQLite tables, dialogs and started intents. setUp
 * runs AsyncTask work inline, reports a telephony feature, and seeds two clients, one processo and
 * a link from that processo to C1. The helpers open the list, tap rows, and answer the latest
 * dialog, idling the main looper so posted work completes before each assertion.
 */
package com.solrerel.advogadoag.modulo.cliente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.modulo.generalactivities.ContactsImport;
import com.solrerel.advogadoag.modulo.processo.ProcessoListActivity;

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


import app.client.adapter.ClientSelectHolder;
import app.client.view.ClientViewFragment;
import app.client.view.ClienteDetalheFragment;
import app.database.DatabaseManager;
import app.processo.listener.ProcessoDetalheFragment;
import app.types.EventType;
import app.ui.action.CalendarSettings;

/** CLI-1..CLI-11 from the client list that drawer item 1 opens, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {
    /**
     * The app database from DatabaseManager, used directly to seed rows and to read results back.
     */
    SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // Runs every AsyncTask body at once on the calling thread, so list and detail loads finish
        // before assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Telephony is reported as present; cli5 expects a dial intent when the phone is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        DatabaseManager dm = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        dm.initDaos();
        db = dm.database;
        // Maria's birthday is today, in a year whose leap day shifts the day of the year (from March on)
        int years = LocalDate.now().year().isLeap() ? 27 : 24 + LocalDate.now().getYear() % 4;
        // C1 is a person (F) with phone, email and a birthday today. C2 is a company (J) with an
        // empty email and no birth date.
        db.execSQL("insert into Cliente(uid, Nome, Tipo, Telefone1, Email, DataNascimento, IsOutOfSync) values"
                + " ('C1','Maria Souza','F','1111','maria@x.com','" + LocalDate.now().minusYears(years) + "',0),"
                + " ('C2','Empresa X','J','2222','',null,0)");
        // P1 is linked only to C1, so C1 cannot be deleted while C2 can.
        db.execSQL("insert into Processo(uid, NumeroProcesso, Ativo) values ('P1','0001/2024',1)");
        db.execSQL("insert into ProcessoCliente(uid, uIDProcesso, uIDCliente) values ('PC1','P1','C1')");
    }

    /**
     * First column of the first row as text, or null when nothing matches, so counts compare as
     * strings.
     */
    String query(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns null instead of failing, so tests can assert that a fragment has closed.
     */
    static <T> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static ClienteListActivity list() {
        // Built with no intent, as the list screen needs no extras here.
        ClienteListActivity a = Robolectric.buildActivity(ClienteListActivity.class).setup().get();
        idleMainLooper();
        return a;
    }

    static ClientSelectHolder row(RecyclerView rv, int i) {
        // Layout is needed before holders exist. In these tests the rows come in name order, so
        // with the seed data row 0 is C2 and row 1 is C1.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return (ClientSelectHolder) rv.findViewHolderForAdapterPosition(i);
    }

    /** Taps row i of the list and returns the client view it opens. */
    static ClientViewFragment open(ClienteListActivity a, int i) {
        row(a.recyclerView, i).itemView.performClick();
        idleMainLooper();
        return find(a, ClientViewFragment.class);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Text of the latest dialog's message view.
     */
    static String message() {
        return text(dialog().findViewById(android.R.id.message));
    }

    /**
     * Clicks a button on the latest dialog, then idles so its handler's posted work has run.
     */
    static void press(int button) {
        dialog().getButton(button).performClick();
        idleMainLooper();
    }

    @Test
    public void cli1_listWithSearch() {
        // Both seeded clients are listed, and only C1's row shows the birthday badge. Its detail
        // card opens from the info image, and the query "Mar" narrows the list to C1.
        ClienteListActivity a = list();
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
        ClientSelectHolder maria = row(a.recyclerView, 1);
        assertEquals("Maria Souza", text(maria.nameText));
        assertEquals("1111", text(maria.phoneText));
        assertEquals("maria@x.com", text(maria.emailText));
        assertEquals(View.VISIBLE, maria.birthdayBadge.getVisibility());
        assertEquals(View.GONE, row(a.recyclerView, 0).birthdayBadge.getVisibility());
        assertEquals(View.GONE, maria.detailCard.getVisibility());
        maria.infoImage.performClick();
        assertEquals(View.VISIBLE, maria.detailCard.getVisibility());

        assertNotNull(a.searchView);
        a.searchView.setQuery("Mar", false);
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        assertEquals("Maria Souza", text(row(a.recyclerView, 0).nameText));
    }

    @Test
    public void cli2_rowOpensClientView() {
        ClienteListActivity a = list();
        // A person shows pessoa_fisica and hides the contact card; the company shows
        // pessoa_juridica with the card visible.
        ClientViewFragment f = open(a, 1);
        assertEquals("Maria Souza", text(f.nameText));
        assertEquals(View.VISIBLE, f.birthdayBadge.getVisibility());
        assertEquals(a.getString(R.string.pessoa_fisica), text(f.typeText));
        assertEquals(View.GONE, f.cardContact.getVisibility());

        a.getSupportFragmentManager().popBackStackImmediate();
        // navigating is set back to false after the view is popped, so that the next row tap opens
        // a new view.
        a.navigating = false;
        f = open(a, 0);
        assertEquals("Empresa X", text(f.nameText));
        assertEquals(a.getString(R.string.pessoa_juridica), text(f.typeText));
        assertEquals(View.VISIBLE, f.cardContact.getVisibility());
    }

    @Test
    public void cli3_createAndEditClient() {
        // With a device token stored, saving also queues the operation, checked below as "cliente
        // 1".
        CalendarSettings.putString(CalendarSettings.AvisosPreferences.CURRENT_DEVICE_TOKEN, "device");
        ClienteListActivity a = list();
        shadowOf(a).clickMenuItem(R.id.mnuNovoCliente);
        idleMainLooper();
        ClienteDetalheFragment d = find(a, ClienteDetalheFragment.class);
        d.nomeEdit.setText("Ana Lima");
        d.fone1Edit.setText("3333");
        d.cpfEdit.setText("123.456.789-01");
        shadowOf(a).clickMenuItem(R.id.mnuSalvarCliente);
        idleMainLooper();
        // No type was chosen, so the client saves as F, along with its phone.
        assertEquals("F", query("select Tipo from Cliente where Nome='Ana Lima'"));
        assertEquals("3333", query("select Telefone1 from Cliente where Nome='Ana Lima'"));
        assertEquals("cliente 1", query("select TableName || ' ' || TipoOperacao from Sincronizacao s join Cliente c on c.uid = s.uid"));
        assertNull(find(a, ClienteDetalheFragment.class));
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());

        ClientViewFragment v = open(a, 0);
        v.rootView.findViewById(R.id.btnEditar).performClick();
        idleMainLooper();
        d = find(a, ClienteDetalheFragment.class);
        assertEquals("Ana Lima", text(d.nomeEdit));
        assertEquals("123.456.789-01", text(d.cpfEdit));
        // Switching to company relabels the document field as CNPJ. The edit updates the same row,
        // so one name starting with Ana remains.
        d.tipoRadioGroup.check(R.id.rdJuridica);
        assertEquals(a.getString(R.string.cnpj), text(d.cpfLabel));
        d.nomeEdit.setText("Ana Lima ME");
        d.cpfEdit.setText("12.345.678/0001-90");
        shadowOf(a).clickMenuItem(R.id.mnuSalvarCliente);
        idleMainLooper();
        assertEquals("J", query("select Tipo from Cliente where Nome='Ana Lima ME'"));
        assertEquals("1", query("select count(*) from Cliente where Nome like 'Ana%'"));

        // a company's CNPJ shows whole when edited again, and stays whole
        a.getSupportFragmentManager().popBackStackImmediate();
        a.navigating = false;
        open(a, 0).rootView.findViewById(R.id.btnEditar).performClick();
        idleMainLooper();
        d = find(a, ClienteDetalheFragment.class);
        assertEquals("12.345.678/0001-90", text(d.cpfEdit));
        d.enderecoEdit.setText("Rua A, 1");
        shadowOf(a).clickMenuItem(R.id.mnuSalvarCliente);
        idleMainLooper();
        // Saving a changed address keeps the formatted CNPJ as it was shown.
        assertEquals("12.345.678/0001-90", query("select Cpf from Cliente where Nome='Ana Lima ME'"));
    }

    @Test
    public void cli4_deleteClientWithoutProcessos() {
        // Row 0 is C2, which has no processo. Confirming deletes it, closes its view and leaves
        // one row.
        ClienteListActivity a = list();
        open(a, 0);
        shadowOf(a).clickMenuItem(R.id.mnuApagarCliente);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", query("select count(*) from Cliente where uid='C2'"));
        assertNull(find(a, ClientViewFragment.class));
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void cli5_dialAndEmailClient() {
        ClienteListActivity a = list();
        ClientViewFragment f = open(a, 1);
        // The phone tap starts ACTION_DIAL with tel:1111. The email tap starts an intent that
        // wraps another under EXTRA_INTENT, as a chooser does, carrying the address in
        // EXTRA_EMAIL.
        f.phone1Layout.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1111", dial.getDataString());
        f.emailLayout.performClick();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("maria@x.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void cli6_processosOfTheClient() {
        ClienteListActivity a = list();
        ClientViewFragment f = open(a, 1);
        // The processos button starts ProcessoListActivity, filtered by the client's uid in
        // idClient.
        f.rootView.findViewById(R.id.btnProcessos).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ProcessoListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("C1", i.getStringExtra("idCliente"));
    }

    @Test
    public void cli7_newProcessoPrefilledWithClient() {
        ClienteListActivity a = list();
        ClientViewFragment f = open(a, 1);
        // Adding a processo opens the processo form inside this activity, with the client's name
        // passed as nomeCliente.
        f.rootView.findViewById(R.id.btnAdicionarProcesso).performClick();
        idleMainLooper();
        ProcessoDetalheFragment p = find(a, ProcessoDetalheFragment.class);
        assertNotNull(p);
        assertEquals("Maria Souza", p.getArguments().getString("nomeCliente"));
    }

    @Test
    public void cli8_syncConflictKeepOrReceive() {
        // With every client flagged, opening C1 shows the out-of-sync message, and the positive
        // button clears its flag.
        db.execSQL("update Cliente set IsOutOfSync=1");
        ClienteListActivity a = list();
        open(a, 1);
        assertEquals(a.getString(R.string.msgsincoutofsync), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", query("select IsOutOfSync from Cliente where uid='C1'"));

        a.getSupportFragmentManager().popBackStackImmediate();
        a.navigating = false;
        open(a, 0);
        // For C2 the negative button also clears the flag, and then shows the in-progress message.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", query("select IsOutOfSync from Cliente where uid='C2'"));
        assertEquals(a.getString(R.string.msgsincinfoandamento), message());
    }

    @Test
    public void cli9_offerContactImport() {
        // With no clients and contacts permission granted, the list offers an import on opening.
        // Accepting starts ContactsImport, and the import menu item starts it too.
        db.execSQL("delete from Cliente");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ClienteListActivity a = list();
        assertEquals(a.getString(R.string.qstImportarContatos), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ContactsImport.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shadowOf(a).clickMenuItem(R.id.mnuImportarCliente);
        assertEquals(ContactsImport.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Contacts: Ana (mobile 3333), Maria Dup (mobile 1111 = client C1), Bob (home phone only). */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // Rows are built in whatever projection the caller asked for, so each addRow's values
            // must match those four columns in order. Any other URI gets an empty cursor.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                c.addRow(new Object[]{1, "Ana", "3333", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                c.addRow(new Object[]{2, "Maria Dup", "1111", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                c.addRow(new Object[]{3, "Bob", "4444", ContactsContract.CommonDataKinds.Phone.TYPE_HOME});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    ContactsImport importer() {
        // C3 has no phone and is added before the import. The stub provider is then registered
        // under the contacts authority, so the screen reads the three fixed contacts.
        db.execSQL("insert into Cliente(uid, Nome, Tipo, IsOutOfSync) values ('C3','Sem Fone','F',0)");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactsImport c = Robolectric.buildActivity(ContactsImport.class).setup().get();
        idleMainLooper();
        return c;
    }

    @Test
    public void cli10_checkedContactsSavedAsClients() {
        // Tapping the first row checks that contact. Saving stores it as a person with phone 3333,
        // leaves the unchecked one out, and finishes the screen.
        ContactsImport c = importer();
        row(c.recyclerView, 0).itemView.performClick();
        shadowOf(c).clickMenuItem(R.id.mnuSalvar);
        assertEquals("3333", query("select Telefone1 from Cliente where Nome='Ana'"));
        assertEquals("F", query("select Tipo from Cliente where Nome='Ana'"));
        assertEquals("0", query("select count(*) from Cliente where Nome='Bob'"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void cli11_viewsRefreshAfterEditAndSync() {
        // The open view follows the edit form's save. A sync event with uid C1 reloads that
        // client, and one with a null uid reloads the whole list, which now has 3 rows.
        ClienteListActivity a = list();
        ClientViewFragment f = open(a, 1);
        f.rootView.findViewById(R.id.btnEditar).performClick();
        idleMainLooper();
        find(a, ClienteDetalheFragment.class).nomeEdit.setText("Maria S. Lima");
        shadowOf(a).clickMenuItem(R.id.mnuSalvarCliente);
        idleMainLooper();
        assertEquals("Maria S. Lima", text(f.nameText));

        db.execSQL("update Cliente set Nome='Maria Remota' where uid='C1'");
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_CLIENTE, "C1"));
        idleMainLooper();
        assertEquals("Maria Remota", text(f.nameText));
        db.execSQL("insert into Cliente(uid, Nome, IsOutOfSync) values ('C9','Zeca',0)");
        EventBus.getDefault().post(new EvtBusMessage(EventType.SYNC_ALTERACAO_CLIENTE, (String) null));
        idleMainLooper();
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rule_emptyNameRefused() {
        // Without a name nothing is saved: the count stays 2, the form stays open, and the
        // required-name message is shown.
        ClienteListActivity a = list();
        shadowOf(a).clickMenuItem(R.id.mnuNovoCliente);
        idleMainLooper();
        ClienteDetalheFragment d = find(a, ClienteDetalheFragment.class);
        d.fone1Edit.setText("5555");
        shadowOf(a).clickMenuItem(R.id.mnuSalvarCliente);
        idleMainLooper();
        assertEquals("2", query("select count(*) from Cliente"));
        assertNotNull(find(a, ClienteDetalheFragment.class));
        assertEquals(a.getString(R.string.infoNomeClienteRequired), message());
    }

    @Test
    public void rule_deleteRefusedWhenClientHasProcessos() {
        // C1 has one processo, so deleting is refused with a count of 1. Confirming that message
        // keeps the client and its view.
        ClienteListActivity a = list();
        open(a, 1);
        shadowOf(a).clickMenuItem(R.id.mnuApagarCliente);
        assertEquals(a.getString(R.string.infoClienteComProcesso, 1), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", query("select count(*) from Cliente where uid='C1'"));
        assertNotNull(find(a, ClientViewFragment.class));
    }

    @Test
    public void rule_importSkipsKnownPhonesAndNeedsAChoice() {
        // The contact with phone 1111 matches C1, so only two contacts are listed. Saving with
        // none checked keeps the screen open and adds no client: C1, C2 and C3 make 3.
        ContactsImport c = importer();
        assertEquals(2, c.adapter.getItemCount());
        assertEquals("Ana", c.adapter.clients.get(0).Nome);
        assertEquals("Bob", c.adapter.clients.get(1).Nome);
        shadowOf(c).clickMenuItem(R.id.mnuSalvar);
        assertFalse(c.isFinishing());
        assertEquals("3", query("select count(*) from Cliente"));
    }
}
