/*
 * Edit screen for one client record. onCreateView binds the form widgets and wires the dial,
 * e-mail, birth-date and person-type listeners. When the arguments carry a non-blank id it loads
 * that ClienteTO and copies its fields into the form; a blank id starts an empty ClienteTO. The
 * year/month/dayOfMonth fields hold the birth date with a 1-based month and are shared with
 * DataNascimentoClickListener and DateSetListener. The save menu item checks the name, writes the
 * form back into the same ClienteTO, saves it, posts change events and pops the fragment off the
 * back stack.
 */
package app.client.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ClienteTO;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDateTime;

import app.database.DatabaseManager;
import app.fees.ToolbarFragment;
import app.types.EventType;
import app.types.SyncMode;
import app.ui.action.AppUtils;

public class ClienteDetalheFragment extends ToolbarFragment {
    /**
     * Birth date parts shared with the picker and with save; month is 1-based (1 is January),
     * unlike Calendar; year 0 means not set yet.
     */
    public int year;
    public int month;
    public int dayOfMonth;
    /**
     * Id read from the arguments; blank means a new client.
     */
    public String clienteId;
    /**
     * Record being edited; assigned only when arguments are present, and save writes the form into
     * this same object.
     */
    public ClienteTO cliente;
    /**
     * Taken from the noChangesAllowed argument; when true only the name field is disabled.
     */
    public boolean noChangesAllowed;
    public EditText nomeEdit;
    public EditText contatoEdit;
    public EditText emailEdit;
    public TextView dataNascTextView;
    public EditText enderecoEdit;
    public EditText operadoraEdit;
    public EditText fone1Edit;
    public EditText outrosDadosEdit;
    public EditText fone2Edit;
    public EditText fone3Edit;
    public EditText cpfEdit;
    public TextView cpfLabel;
    public RadioButton sexMasculinoRadio;
    public RadioButton sexFemininoRadio;
    public RadioGroup tipoRadioGroup;
    public ImageButton discarTrabalhoButton;
    public ImageButton discarResidenciaButton;
    public ImageButton discarCelularButton;
    public ImageButton emailButton;
    /**
     * Obtained from DatabaseManager.getInstance only when a record is loaded or saved.
     */
    public DatabaseManager database;
    /**
     * Kept so TipoPessoaChangeListener can find the PF, PJ and home-phone sections.
     */
    public View rootView;

    public ClienteDetalheFragment() {
        super();
        this.clienteId = "";
        this.cliente = null;
        this.noChangesAllowed = false;
        this.menuResId = R.menu.acb_clientedetalhe;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.title = this.getString(R.string.cliente);
        AppUtils.logEvent(null, "ClienteDetalheFragment", "Telas", "Telas");
        this.rootView = inflater.inflate(R.layout.cliente_detalhe, container, false);
        this.nomeEdit = this.rootView.findViewById(R.id.txtNomeCliente);
        this.contatoEdit = this.rootView.findViewById(R.id.txtNomeContato);
        this.cpfEdit = this.rootView.findViewById(R.id.txtCPFCliente);
        this.emailEdit = this.rootView.findViewById(R.id.txtEmailCliente);
        this.dataNascTextView = this.rootView.findViewById(R.id.txtDataNascCliente);
        this.enderecoEdit = this.rootView.findViewById(R.id.txtEnderecoCliente);
        this.fone1Edit = this.rootView.findViewById(R.id.txtFone1Cliente);
        this.fone2Edit = this.rootView.findViewById(R.id.txtFone2Cliente);
        this.fone3Edit = this.rootView.findViewById(R.id.txtFone3Cliente);
        this.outrosDadosEdit = this.rootView.findViewById(R.id.txtOutrosDados);
        this.sexMasculinoRadio = this.rootView.findViewById(R.id.rdSexMasculino);
        this.sexFemininoRadio = this.rootView.findViewById(R.id.rdSexFeminino);
        this.discarTrabalhoButton = this.rootView.findViewById(R.id.btnDiscarTrabalho);
        this.discarResidenciaButton = this.rootView.findViewById(R.id.btnDiscarResidencia);
        this.discarCelularButton = this.rootView.findViewById(R.id.btnDiscarCelular);
        this.emailButton = this.rootView.findViewById(R.id.btnSendEmailCliente);
        this.cpfLabel = this.rootView.findViewById(R.id.lblCPFCliente);
        this.tipoRadioGroup = this.rootView.findViewById(R.id.radioGroupTipo);
        this.operadoraEdit = this.rootView.findViewById(R.id.txtOperadoraCelular);
        // Defaults to today only while year is still 0, so a recreated view keeps a date already
        // chosen; LocalDateTime months are 1-based, matching the field rule.
        if (this.year == 0) {
            LocalDateTime now = new LocalDateTime();
            this.year = now.getYear();
            this.month = now.getMonthOfYear();
            this.dayOfMonth = now.getDayOfMonth();
        }

        // Listeners are attached before loading, so the tipoRadioGroup.check call below fires
        // TipoPessoaChangeListener and sets up the CPF or CNPJ sections; a new client never
        // reaches that call.
        this.tipoRadioGroup.setOnCheckedChangeListener(new TipoPessoaChangeListener(this));
        this.discarTrabalhoButton.setOnClickListener(new DialTrabalhoListener(this));
        this.discarResidenciaButton.setOnClickListener(new DialResidenciaListener(this));
        this.discarCelularButton.setOnClickListener(new DialCelularListener(this));
        // Each dial button gets its own drawable with the same grey phone glyph at alpha 150 of
        // 255 and 22dp.
        IconicsDrawable phoneIcon = new IconicsDrawable(this.getActivity(), FontAwesome.Icon.faw_phone);
        phoneIcon.color(Color.argb(150, 48, 56, 63));
        phoneIcon.sizeDp(22);
        this.discarCelularButton.setImageDrawable(phoneIcon);
        phoneIcon = new IconicsDrawable(this.getActivity(), FontAwesome.Icon.faw_phone);
        phoneIcon.color(Color.argb(150, 48, 56, 63));
        phoneIcon.sizeDp(22);
        this.discarResidenciaButton.setImageDrawable(phoneIcon);
        phoneIcon = new IconicsDrawable(this.getActivity(), FontAwesome.Icon.faw_phone);
        phoneIcon.color(Color.argb(150, 48, 56, 63));
        phoneIcon.sizeDp(22);
        this.discarTrabalhoButton.setImageDrawable(phoneIcon);
        this.emailButton.setOnClickListener(new SendEmailListener(this));
        // The listener builds its picker now from the date fields as they are at this point,
        // before any record is loaded.
        this.dataNascTextView.setOnClickListener(new DataNascimentoClickListener(this));
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.clienteId = bundle.getString("id");
            // Assignment inside the condition stores the flag and disables the name field only
            // when it is true.
            if (this.noChangesAllowed = bundle.getBoolean("noChangesAllowed", false)) {
                this.nomeEdit.setEnabled(false);
            }

            ClienteTO to;
            // A blank id creates an empty record and leaves the form as laid out; otherwise the
            // stored record is loaded and copied in.
            if (AppUtils.isBlank(this.clienteId)) {
                to = new ClienteTO();
            } else {
                this.database = DatabaseManager.getInstance(this.getActivity());
                this.database.initDaos();
                to = this.database.clienteDao.getCliente(this.clienteId);

                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is 0-based,
                // so +1 turns January's 0 into the field's 1.
                Date nascimento = to.DataNascimento;
                if (nascimento != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(nascimento);
                    this.year = calendar.get(1);
                    this.month = calendar.get(2) + 1;
                    this.dayOfMonth = calendar.get(5);
                }

                this.nomeEdit.setText(to.Nome);
                this.cpfEdit.setText(to.Cpf);
                this.emailEdit.setText(to.Email);
                this.dataNascTextView.setText(AppUtils.formatDateTime(this.getActivity(), to.DataNascimento));
                // Null Sexo leaves both radios as laid out; any value other than M or F unchecks
                // both.
                if (to.Sexo != null) {
                    this.sexMasculinoRadio.setChecked(to.Sexo.equals("M"));
                    this.sexFemininoRadio.setChecked(to.Sexo.equals("F"));
                }

                this.enderecoEdit.setText(to.Endereco);
                this.operadoraEdit.setText(to.OperadoraCelular);
                this.outrosDadosEdit.setText(to.OutrosDados);
                this.fone1Edit.setText(to.Telefone1);
                this.fone2Edit.setText(to.Telefone2);
                this.fone3Edit.setText(to.Telefone3);
                this.contatoEdit.setText(to.Contato);
                // Only J selects jurídica; null, blank or any other value falls back to física.
                if (!AppUtils.isBlank(to.Tipo) && to.Tipo.equals("J")) {
                    this.tipoRadioGroup.check(R.id.rdJuridica);
                } else {
                    this.tipoRadioGroup.check(R.id.rdFisica);
                }
            }

            this.cliente = to;
        }

        // Required so this fragment's onOptionsItemSelected receives the menu clicks.
        this.setHasOptionsMenu(true);
        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the save item whether or not it saved, consuming the event; other items
        // return false for normal handling.
        int itemId = item.getItemId();
        if (itemId == R.id.mnuSalvarCliente) {
            boolean saved = false;
            // Só permite atualização se no campo nome tiver algum texto
            if (AppUtils.getTextOrEmpty(this.nomeEdit).equals("")) {
                // An empty name writes nothing and shows a dialog whose OK button puts focus back
                // on the name field.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this.getActivity());
                dialog.setTitle(R.string.dadosIncompletos);
                dialog.setMessage(R.string.infoNomeClienteRequired);
                dialog.setNegativeButton(R.string.ok, new FocusOnDismissListener(this));
                dialog.show();
            } else {
                saved = true;
                Calendar calendar = Calendar.getInstance();
                // The birth date is written only when its text is non-empty, otherwise
                // DataNascimento keeps its old value; Calendar starts at the current moment, so
                // the stored date keeps the current time of day, and month - 1 turns March's 3
                // into Calendar's 2.
                if (!AppUtils.getTextOrEmpty(this.dataNascTextView).equals("")) {
                    calendar.set(1, this.year);
                    calendar.set(2, this.month - 1);
                    calendar.set(5, this.dayOfMonth);
                    this.cliente.DataNascimento = calendar.getTime();
                }

                this.cliente.Nome = AppUtils.getTextOrEmpty(this.nomeEdit);
                this.cliente.Cpf = AppUtils.getTextOrEmpty(this.cpfEdit);
                this.cliente.Email = AppUtils.getTextOrEmpty(this.emailEdit);
                this.cliente.Endereco = AppUtils.getTextOrEmpty(this.enderecoEdit);
                this.cliente.OperadoraCelular = AppUtils.getTextOrEmpty(this.operadoraEdit);
                this.cliente.OutrosDados = AppUtils.getTextOrEmpty(this.outrosDadosEdit);
                this.cliente.Telefone1 = AppUtils.getTextOrEmpty(this.fone1Edit);
                this.cliente.Telefone2 = AppUtils.getTextOrEmpty(this.fone2Edit);
                this.cliente.Telefone3 = AppUtils.getTextOrEmpty(this.fone3Edit);
                // apenas 2 opções possíveis: física ou jurídica. Se não é física então será jurídica
                int checkedTipo = this.tipoRadioGroup.getCheckedRadioButtonId() == R.id.rdFisica ? 0 : 1;
                this.cliente.Tipo = (checkedTipo == 0) ? "F" : "J";
                this.cliente.Contato = AppUtils.getTextOrEmpty(this.contatoEdit);
                // With neither radio checked Sexo keeps its previous value.
                if (this.sexMasculinoRadio.isChecked()) {
                    this.cliente.Sexo = "M";
                }

                if (this.sexFemininoRadio.isChecked()) {
                    this.cliente.Sexo = "F";
                }

                // Saved with SyncMode.NotOutOfSync.
                this.database = DatabaseManager.getInstance(this.getActivity());
                this.database.initDaos();
                this.database.clienteDao.saveCliente(this.cliente, SyncMode.NotOutOfSync);

                // Send messages
                EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_CLIENTE));
                // Both events go to the default EventBus for any registered subscribers.
                EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
                AppUtils.hideKeyboard(this.getActivity());
            }

            // saved is set only past validation, so a missing name keeps the screen open; success
            // shows a snackbar and leaves via popBackStack.
            if (saved) {
                AppUtils.showSnackbar(this.getActivity(), R.string.infoDadosSalvos);
                this.getActivity().getSupportFragmentManager().popBackStack();
            }

            return true;
        }

        return false;
    }
}
