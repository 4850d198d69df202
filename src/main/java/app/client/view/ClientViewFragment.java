/*
 * Shows one client's stored record on a detail screen, with actions to edit it, delete it or open
 * its processes. onCreateView binds every view, wires the click listeners and picks between the
 * floating actions menu and a single processes button, depending on the noChangesAllowed argument.
 * It then calls loadClient, which fills those views from the database, so the views must be bound
 * first. The options menu handles deleting, which is allowed only when no process is linked to the
 * client, plus editing and listing processes. Between onStart and onStop the fragment listens on
 * the default EventBus and reloads or shows a message when client events arrive.
 */
package app.client.view;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.solrerel.advogadoag.MainActivity;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDateTime;

import app.account.AccountUtils;
import app.database.DatabaseManager;
import app.database.dao.BaseDao;
import app.fees.ToolbarFragment;
import app.types.EventType;
import app.ui.action.AppUtils;
import app.ui.action.DeleteClienteListener;

/**
 * All view fields stay null until onCreateView binds them, and loadClient and the listeners rely
 * on that having happened.
 */
public class ClientViewFragment extends ToolbarFragment {

    public View rootView;
    /**
     * Points back at this instance and is used as the dialog context and to reach the activity
     * from the event handler.
     */
    public ClientViewFragment fragment;

    public TextView nameText, contactText, cpfText, emailText, birthDateText, addressText, phone1Text, phone2Text, phone3Text, otherDataText, birthdayBadge;
    public ImageButton callCellButton, callWorkButton, callResButton, emailButton;
    public ImageView photoImage;
    public TextView initialsText;

    /**
     * Starts empty and is replaced by the "id" argument; Bundle.getString returns null when that
     * key is absent, which is why onEvent null-checks it.
     */
    public String clientId = "";
    /**
     * Filled by loadClient and read by the dial listener and the delete action.
     */
    public ClienteTO client = null;

    public RelativeLayout phone1Layout, phone2Layout, phone3Layout, emailLayout;

    public View cardBirthDate, cardContact, cardComplement;
    public TextView typeText;
    public TextView carrierText;

    /**
     * Set from the arguments; when true, the edit button and the edit and delete menu items are
     * hidden.
     */
    public boolean noChangesAllowed = false;

    public ClientViewFragment() {
        // Selects the menu resource for the toolbar before any view exists.
        menuResId = R.menu.acb_visualizacliente;
    }

    /**
     * May be absent from the layout, which is why onCreateView null-checks it before changing its
     * visibility.
     */
    public FloatingActionsMenu actionsMenu;

    /**
     * One listener serves all three dial buttons and all three phone rows. Each branch matches a
     * button or its row: callCellButton or phone1Layout dials Telefone1, callWorkButton or
     * phone2Layout dials Telefone2, and callResButton or phone3Layout dials Telefone3. The tap is
     * logged, but a blank number is never dialled.
     */
    public View.OnClickListener dialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((v == callCellButton) || (v == phone1Layout)) {
                AppUtils.logEvent("funcionalidade", "Discar D-Cell", "Cliente", "Funcionalidade");
                if (!AppUtils.isBlank(client.Telefone1))
                    AppUtils.dialPhone(getActivity(), client.Telefone1);
            }

            if ((v == callWorkButton) || (v == phone2Layout)) {
                AppUtils.logEvent("funcionalidade", "Discar D-Res", "Cliente", "Funcionalidade");
                if (!AppUtils.isBlank(client.Telefone2))
                    AppUtils.dialPhone(getActivity(), client.Telefone2);
            }

            if ((v == callResButton) || (v == phone3Layout)) {
                AppUtils.logEvent("funcionalidade", "Discar D-TR", "Cliente", "Funcionalidade");
                if (!AppUtils.isBlank(client.Telefone3))
                    AppUtils.dialPhone(getActivity(), client.Telefone3);
            }
        }
    };

    /**
     * Shared by the email row and the email button, and built with this fragment so it can read
     * the loaded client.
     */
    public View.OnClickListener emailClickListener = new EmailClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logEvent(null, "VisualizacaoClienteFragment", "Telas", "Telas");

        title = getString(R.string.cliente);

        rootView = inflater.inflate(R.layout.visualizacao_cliente, container, false);
        fragment = this;

        // With no arguments, clientId stays empty and loadClient is never called below.
        Bundle args = getArguments();
        if (args != null) {
            this.clientId = args.getString("id");
            this.noChangesAllowed = args.getBoolean("noChangesAllowed", false);
        }

        // All views are looked up before loadClient runs, because it writes into them.
        nameText = (TextView) rootView.findViewById(R.id.txtNomeCliente);
        contactText = (TextView) rootView.findViewById(R.id.txtNomeContato);
        cpfText = (TextView) rootView.findViewById(R.id.txtCPFCliente);
        emailText = (TextView) rootView.findViewById(R.id.txtEmailCliente);
        birthDateText = (TextView) rootView.findViewById(R.id.txtDataNascCliente);
        addressText = (TextView) rootView.findViewById(R.id.txtEnderecoCliente);
        phone1Text = (TextView) rootView.findViewById(R.id.txtFone1Cliente);
        phone2Text = (TextView) rootView.findViewById(R.id.txtFone2Cliente);
        phone3Text = (TextView) rootView.findViewById(R.id.txtFone3Cliente);
        otherDataText = (TextView) rootView.findViewById(R.id.txtOutrosDados);
        birthdayBadge = (TextView) rootView.findViewById(R.id.badgeAniversario);

        callCellButton = (ImageButton) rootView.findViewById(R.id.btnDiscarCelular);
        callWorkButton = (ImageButton) rootView.findViewById(R.id.btnDiscarResidencia);
        callResButton = (ImageButton) rootView.findViewById(R.id.btnDiscarTrabalho);
        emailButton = (ImageButton) rootView.findViewById(R.id.btnSendEmailCliente);

        photoImage = (ImageView) rootView.findViewById(R.id.imgPhotoCliente);
        initialsText = (TextView) rootView.findViewById(R.id.txtClienteSigla);

        phone1Layout = (RelativeLayout) rootView.findViewById(R.id.layFone1);
        phone2Layout = (RelativeLayout) rootView.findViewById(R.id.layFone2);
        phone3Layout = (RelativeLayout) rootView.findViewById(R.id.layFone3);
        emailLayout = (RelativeLayout) rootView.findViewById(R.id.layEmail);

        cardBirthDate = rootView.findViewById(R.id.cardDataNascimento);
        cardContact = rootView.findViewById(R.id.cardContato);
        cardComplement = rootView.findViewById(R.id.cardComplemento);

        typeText = (TextView) rootView.findViewById(R.id.txtTipoCliente);
        carrierText = (TextView) rootView.findViewById(R.id.txtOperadoraCelular);

        actionsMenu = (FloatingActionsMenu) rootView.findViewById(R.id.fltMenu);

        FloatingActionButton editarButton = (FloatingActionButton) rootView.findViewById(R.id.btnEditar);
        IconicsDrawable icon = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_edit);
        icon.color(Color.WHITE);
        editarButton.setIconDrawable(icon);

        FloatingActionButton processosButton = (FloatingActionButton) rootView.findViewById(R.id.btnProcessos);
        FloatingActionButton adicionarButton = (FloatingActionButton) rootView.findViewById(R.id.btnAdicionarProcesso);
        icon = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_add);
        icon.color(Color.WHITE);
        adicionarButton.setIconDrawable(icon);

        // When the edit button is hidden, its listener is never attached.
        if (noChangesAllowed)
            editarButton.setVisibility(View.GONE);
        else {
            editarButton.setVisibility(View.VISIBLE);
            editarButton.setOnClickListener(new ClienteSyncFabListener(this));
        }

        // With editing hidden, the whole expandable menu is hidden and processosButton is
        // reassigned to the standalone btnProcessosSingle. The listener and icon set below
        // therefore land on that button. Otherwise the standalone button is hidden and the one
        // inside the menu is used.
        if (editarButton.getVisibility() == View.GONE && actionsMenu != null) {
            actionsMenu.setVisibility(View.GONE);

            processosButton = (FloatingActionButton) rootView.findViewById(R.id.btnProcessosSingle);
            icon = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_folder_shared);
            icon.color(Color.WHITE);
            processosButton.setIconDrawable(icon);
            processosButton.setVisibility(View.VISIBLE);
        } else {
            if (actionsMenu != null) {
                actionsMenu.setVisibility(View.VISIBLE);
                View btn = rootView.findViewById(R.id.btnProcessosSingle);
                btn.setVisibility(View.GONE);
            }
        }

        // processosButton now refers to whichever processes button is visible.
        processosButton.setOnClickListener(new ClienteCallFabListener(this));
        adicionarButton.setOnClickListener(new ClienteAddFabListener(this));

        phone3Layout.setOnClickListener(dialClickListener);
        phone2Layout.setOnClickListener(dialClickListener);
        phone1Layout.setOnClickListener(dialClickListener);

        callCellButton.setOnClickListener(dialClickListener);
        callWorkButton.setOnClickListener(dialClickListener);
        callResButton.setOnClickListener(dialClickListener);

        // Each dial button gets its own drawable instance, tinted with alpha 150 of 255 so it
        // draws semi-transparent.
        IconicsDrawable auxPhoneIcon = new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_phone);
        auxPhoneIcon.color(Color.argb(150, 48, 56, 63));
        auxPhoneIcon.sizeDp(22);
        callCellButton.setImageDrawable(auxPhoneIcon);

        auxPhoneIcon = new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_phone);
        auxPhoneIcon.color(Color.argb(150, 48, 56, 63));
        auxPhoneIcon.sizeDp(22);
        callWorkButton.setImageDrawable(auxPhoneIcon);

        auxPhoneIcon = new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_phone);
        auxPhoneIcon.color(Color.argb(150, 48, 56, 63));
        auxPhoneIcon.sizeDp(22);
        callResButton.setImageDrawable(auxPhoneIcon);

        // Replaces the icon set earlier on the standalone button, drawing it at 26dp.
        auxPhoneIcon = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_folder_shared);
        auxPhoneIcon.color(Color.WHITE);
        auxPhoneIcon.sizeDp(26);
        processosButton.setImageDrawable(auxPhoneIcon);

        emailLayout.setOnClickListener(emailClickListener);
        emailButton.setOnClickListener(emailClickListener);

        // A client marked out of sync triggers a three-way dialog. The neutral button has a null
        // listener and only dismisses, the positive button goes to ClearSyncDialogListener and the
        // negative button to ForceSyncDialogListener.
        if (args != null) {
            loadClient();

            if (client.IsOutOfSync) {
                AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getContext());

                alert.setTitle(R.string.sincronizacao);
                alert.setMessage(R.string.msgsincoutofsync);

                alert.setNeutralButton(R.string.msgsincignorar, null);

                alert.setPositiveButton(R.string.msgsincmanter, new ClearSyncDialogListener(this));
                alert.setNegativeButton(R.string.msgsincreceber, new ForceSyncDialogListener(this));
                alert.show();
            }
        }

        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Reads the client by clientId through the shared DatabaseManager, copies its fields into the
     * views, then hides empty sections or fills them with a placeholder. It touches views, so it
     * must run on the UI thread, and it returns the client it loaded.
     */
    public final ClienteTO loadClient() {
        if (AppUtils.isBlank(clientId))
            client = new ClienteTO();

        // initDaos is called before clienteDao is used.
        DatabaseManager dao = DatabaseManager.getInstance(getActivity());
        dao.initDaos();

        client = dao.clienteDao.getCliente(clientId);

        // Joda's LocalDateTime built from null takes the current time, so without the null check a
        // missing birth date would always match today. Only month and day are compared, so the
        // birth year never matters.
        LocalDateTime nascimento = new LocalDateTime(client.DataNascimento);
        LocalDateTime hoje = new LocalDateTime();
        if (client.DataNascimento != null && nascimento.getMonthOfYear() == hoje.getMonthOfYear() && nascimento.getDayOfMonth() == hoje.getDayOfMonth())
            birthdayBadge.setVisibility(View.VISIBLE);
        else
            birthdayBadge.setVisibility(View.GONE);

        nameText.setText(client.Nome);
        cpfText.setText(client.Cpf);
        emailText.setText(client.Email);
        birthDateText.setText(AppUtils.formatDateTime(getActivity(), client.DataNascimento));
        addressText.setText(client.Endereco);
        contactText.setText(client.Contato);
        otherDataText.setText(client.OutrosDados);
        phone1Text.setText(client.Telefone1);
        phone2Text.setText(client.Telefone2);
        phone3Text.setText(client.Telefone3);

        // Tipo "J" hides the second phone row and the birth date card and shows the contact card;
        // any other value, blank included, takes the else branch.
        if (!AppUtils.isBlank(client.Tipo) && client.Tipo.equals("J")) {
            phone2Layout.setVisibility(View.GONE);
            cardBirthDate.setVisibility(View.GONE);
            cardContact.setVisibility(View.VISIBLE);
            typeText.setText(R.string.pessoa_juridica);
        } else {
            phone2Layout.setVisibility(View.VISIBLE);
            cardBirthDate.setVisibility(View.VISIBLE);
            cardContact.setVisibility(View.GONE);
            typeText.setText(R.string.pessoa_fisica);
        }

        // The complement card appears only when OutrosDados has text.
        if (AppUtils.isBlank(client.OutrosDados))
            cardComplement.setVisibility(View.GONE);
        else
            cardComplement.setVisibility(View.VISIBLE);

        // These lines run after the type branch above, so for type "J" the second phone row
        // reappears whenever Telefone2 has text.
        phone1Layout.setVisibility(phone1Text.getText().equals("") ? View.GONE : View.VISIBLE);
        phone2Layout.setVisibility(AppUtils.isBlank(phone2Text.getText().toString()) ? View.GONE : View.VISIBLE);
        phone3Layout.setVisibility(AppUtils.isBlank(phone3Text.getText().toString()) ? View.GONE : View.VISIBLE);

        // Reset on every load, because the all-blank case below may have hidden it during an
        // earlier load.
        callCellButton.setVisibility(View.VISIBLE);

        // A null carrier becomes "" so the equals call below cannot fail and the label is hidden.
        if (client.OperadoraCelular == null)
            client.OperadoraCelular = "";

        carrierText.setText(client.OperadoraCelular);
        carrierText.setVisibility(client.OperadoraCelular.equals("") ? View.GONE : View.VISIBLE);

        // When all three numbers are blank, row 1 is shown with the placeholder and its dial
        // button hidden. A tap on the row still reaches dialClickListener, but Telefone1 is blank
        // so nothing is dialled.
        if (AppUtils.isBlank(phone1Text.getText().toString()) && AppUtils.isBlank(phone2Text.getText().toString()) && AppUtils.isBlank(phone3Text.getText().toString())) {
            phone1Layout.setVisibility(View.VISIBLE);
            phone1Text.setText(getString(R.string.nao_informado));
            callCellButton.setVisibility(View.GONE);
        }

        // These checks read the text back from the views, so blank fields show the placeholder
        // instead of an empty line.
        if (AppUtils.isBlank(contactText.getText().toString()))
            contactText.setText(getString(R.string.nao_informado));

        if (AppUtils.isBlank(birthDateText.getText().toString()))
            birthDateText.setText(getString(R.string.nao_informado));

        if (AppUtils.isBlank(addressText.getText().toString()))
            addressText.setText(getString(R.string.nao_informado));

        // Without an email there is nothing to send to, so the button is hidden.
        if (AppUtils.isBlank(emailText.getText().toString())) {
            emailText.setText(getString(R.string.nao_informado));
            emailButton.setVisibility(View.GONE);
        } else {
            emailButton.setVisibility(View.VISIBLE);
        }

        // The photo is looked up by Telefone1; if none is found, initials from Nome are shown in
        // its place.
        Bitmap bmp = AppUtils.getContactPhoto(getActivity(), client.Telefone1);

        if (bmp != null) {
            photoImage.setImageBitmap(bmp);
            photoImage.setVisibility(View.VISIBLE);
            initialsText.setVisibility(View.GONE);
        } else {
            photoImage.setVisibility(View.GONE);
            initialsText.setVisibility(View.VISIBLE);
            initialsText.setText(AppUtils.getInitials(client.Nome));
        }

        return client;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Deletion is offered only when no ProcessoCliente row references the client's Uid.
            // The count comes from a raw SQL query on that DAO's database.
            case R.id.mnuApagarCliente:
                actionsMenu.collapseImmediately();
                FragmentActivity activity = getActivity();
                ClienteTO cliente = client;

                DatabaseManager dao = DatabaseManager.getInstance(activity);
                dao.initDaos();

                // count the processes this client is linked to
                BaseDao processoClienteDao = dao.processoDao.processoClienteDao;
                String uid = cliente.Uid;
                Cursor cursor = processoClienteDao.database.rawQuery(" select count(*)     from ProcessoCliente   where uIDCliente = ? ", new String[]{uid});
                int qtd;
                try {
                    // A count query returns one row; the isAfterLast guard still yields 0 on an
                    // empty cursor, and finally closes the cursor even if reading fails.
                    cursor.moveToFirst();
                    if (!cursor.isAfterLast())
                        qtd = cursor.getInt(0);
                    else
                        qtd = 0;
                } finally {
                    cursor.close();
                }

                // A count of 0 asks for confirmation and deletes through DeleteClienteListener.
                // Any other count shows an information dialog, e.g. 3 linked processes puts 3 into
                // the infoClienteComProcesso format string.
                if (qtd == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                    alert.setTitle(R.string.qstExclusao);
                    alert.setMessage(R.string.qstApagarCliente);

                    alert.setPositiveButton(R.string.sim, new DeleteClienteListener(activity, cliente));
                    alert.setNegativeButton(R.string.nao, null);

                    alert.show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);

                    alert.setTitle(R.string.impossivel_excluir);
                    alert.setMessage(String.format(activity.getString(R.string.infoClienteComProcesso), qtd));
                    alert.setPositiveButton(R.string.ok, null);

                    alert.show();
                }
                return true;

            // Editing and the process list open other screens by clientId; the menu is collapsed
            // first so it is not left expanded behind them.
            case R.id.mnuEditar:
                actionsMenu.collapseImmediately();
                AccountUtils.openCliente(getActivity(), clientId, false, false);
                return true;

            case R.id.mnuProcessosDoCliente:
                actionsMenu.collapseImmediately();
                AccountUtils.openClientProcesses(getActivity(), clientId);
                return true;

            // Returning false leaves unknown items to other handlers.
            default:
                return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem apagarItem = menu.findItem(R.id.mnuApagarCliente);
        MenuItem editarItem = menu.findItem(R.id.mnuEditar);

        if (this.noChangesAllowed) {
            if (apagarItem != null)
                apagarItem.setVisible(false);

            if (editarItem != null)
                editarItem.setVisible(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(EvtBusMessage msg) {
        if (msg.code == EventType.ALTERACAO_CLIENTE) {
            loadClient();
        }

        if (msg.code == EventType.SHOW_MSG) {
            MainActivity act = (MainActivity) getActivity();
            Snackbar.make(act.snackbarPosition, act.snackbarPosition.getResources().getText(R.string.infoDadosSalvos), Snackbar.LENGTH_LONG).show();
        }

        if (msg.code == EventType.SYNC_ALTERACAO_CLIENTE) {
            if (clientId != null && clientId.equals(msg.strInfo)) {
                fragment.getActivity().runOnUiThread(this::loadClient);
            }
        }
    }

}
