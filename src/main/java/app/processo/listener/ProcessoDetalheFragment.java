/*
 * Edit screen for one process record: it fills a form from a stored ProcessoTO or a new one and
 * keeps dynamic lists of client and adverso name boxes. On the save menu item it validates the
 * form, writes it back and leaves the screen. onCreateView inflates the layout, and bindViews
 * wires the fields and seeds one head box per list. The arguments then decide whether a record is
 * loaded by id, a client name is prefilled or the number field is locked. The other listeners in
 * this package call back into its public fields and methods to add or remove boxes, move focus,
 * create clients, save and finish.
 */
package app.processo.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import app.database.DatabaseManager;
import app.fees.ToolbarFragment;
import app.types.EventType;
import app.types.SyncMode;
import app.ui.ClientBoxAdversoView;
import app.ui.ClientBoxView2;
import app.ui.action.AppUtils;

import androidx.appcompat.app.AlertDialog;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProcessoDetalheFragment extends ToolbarFragment {
    /**
     * Taken from the "id" argument; a null or empty value means a new record is being created.
     */
    public String processoId = "";
    /**
     * When true, only the number field is disabled; every other field stays editable.
     */
    public boolean noChangesAllowed = false;
    /**
     * Record being edited; it is assigned on every path of onCreateView, loaded or new, and
     * saveProcesso fills it from the form.
     */
    public ProcessoTO processo;
    /**
     * Fetched again through getInstance and initDaos before each use here. CreateClientesListener
     * and ClientePickerListener also read it.
     */
    public DatabaseManager database;
    /**
     * Form fields assigned by bindViews; saveProcesso reads each one through
     * AppUtils.getTextOrEmpty.
     */
    public EditText numeroProcessoInput,
            tipoAcaoInput,
            varaInput,
            tribunalInput,
            comarcaInput,
            faseInput,
            assuntoInput,
            resumoInput,
            linkInput,
            juizInput;

    /**
     * Each child is one name-box view. The box made with addButton true stays first, because only
     * the other boxes get a remove listener.
     */
    public LinearLayout clientesLayout,
            adversosLayout;
    /**
     * Copied into Ativo and JusticaGratuita on save; a new record starts with ativoToggle on.
     */
    public ToggleButton ativoToggle, justicaGratuitaToggle;

    /**
     * Inflated layout, kept so bindViews can look up the form's views.
     */
    public View rootView;



    /**
     * Builds an adverso box and returns it, so callers can fill its nameField. With addButton true
     * the box becomes the only box in the list; otherwise it is appended below the existing ones.
     */
    public final ClientBoxAdversoView createAdversoView(boolean addButton) {
        ClientBoxAdversoView view = new ClientBoxAdversoView(this.getActivity(), addButton);
        if (addButton) {
            // The first box clears the layout and its button adds another box
            this.adversosLayout.removeAllViews();
            view.addButton.setOnClickListener(new AddAdversoListener(this));
        } else {
            // The button of every other box removes that box
            view.addButton.setOnClickListener(new AdversoRemoveListener(this, view));
        }

        // Boxes are appended last, so loading a record shows the names in list order.
        this.adversosLayout.addView(view.view);

        return view;
    }

    /**
     * Builds a client box and returns it, so callers can fill its nameField. It follows the same
     * head-box rule as createAdversoView.
     */
    public final ClientBoxView2 createClienteView(boolean addButton) {
        ClientBoxView2 clienteView = new ClientBoxView2(this.getActivity(), addButton);
        // Every box, head or not, gets its own picker listener, which writes the chosen name into
        // this box's field.
        clienteView.searchButton.setOnClickListener(new ClientePickerListener(this, clienteView));
        if (addButton) {
            // The first box clears the layout and its button adds another box
            this.clientesLayout.removeAllViews();
            clienteView.addButton.setOnClickListener(new AddClienteListener(this));
        } else {
            // The button of every other box removes that box
            clienteView.addButton.setOnClickListener(new RemoveClienteListener(this, clienteView));
        }

        this.clientesLayout.addView(clienteView.view);

        return clienteView;
    }

    /**
     * Reads the current client names from the boxes in layout order. A null layout gives an empty
     * list. A child without txtNomeCliente, or whose text is blank after trim, is skipped. A kept
     * name is added as typed, surrounding spaces included. For example, boxes "Ana", "   " and
     * "Bia" give [Ana, Bia].
     */
    public final List<String> collectClienteNames() {
        ArrayList<String> nomeClientes = new ArrayList<>();
        if (clientesLayout != null) {

            int childCount = this.clientesLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View cliente = this.clientesLayout.getChildAt(i);
                EditText txtNomeCliente = cliente.findViewById(R.id.txtNomeCliente);
                String trimmed = txtNomeCliente != null ? txtNomeCliente.getText().toString().trim() : null;
                if (txtNomeCliente != null && !trimmed.equals("")) {
                    String nome = txtNomeCliente.getText().toString();
                    nomeClientes.add(nome);
                }
            }
        }
        return nomeClientes;
    }


    /**
     * Looks up the form views in rootView, so it must run after inflation and before any field is
     * read. It ends with one empty head box in each list, which onCreateView replaces when it
     * loads a record.
     */
    public final void bindViews() {
        numeroProcessoInput = this.rootView.findViewById(R.id.txtNumeroProcesso);
        tipoAcaoInput = this.rootView.findViewById(R.id.txtTipoAcao);
        tribunalInput = this.rootView.findViewById(R.id.txtTribunal);
        varaInput = this.rootView.findViewById(R.id.txtVara);
        comarcaInput = this.rootView.findViewById(R.id.txtComarca);
        faseInput = this.rootView.findViewById(R.id.txtFase);
        assuntoInput = this.rootView.findViewById(R.id.txtAssunto);

        resumoInput = this.rootView.findViewById(R.id.txtResumo);
        linkInput = this.rootView.findViewById(R.id.txtLink);
        juizInput = this.rootView.findViewById(R.id.txtJuiz);

        clientesLayout = this.rootView.findViewById(R.id.layClientes);
        adversosLayout = this.rootView.findViewById(R.id.layAdversos);

        ativoToggle = this.rootView.findViewById(R.id.swAtivo);
        justicaGratuitaToggle = this.rootView.findViewById(R.id.swHipossuficiente);

        ImageButton searchCnj = this.rootView.findViewById(R.id.btnWebLink);
        // The listener reads linkInput only when clicked, so later edits to the link are used.
        searchCnj.setOnClickListener(new OpenWebLinkListener(this));

        createClienteView(true);
        createAdversoView(true);

        numeroProcessoInput.setInputType(4117);


    }

    /**
     * Copies every form field and both name lists into processo, saves it with
     * SyncMode.NotOutOfSync, posts ALTERACAO_PROCESSO and hides the keyboard. It does not leave
     * the screen; each caller follows it with finishSave. processo must already be set by
     * onCreateView.
     */
    public final void saveProcesso() {
        String numeroProcesso = AppUtils.getTextOrEmpty(numeroProcessoInput);
        String tipoAcao = AppUtils.getTextOrEmpty(tipoAcaoInput);
        String tribunal = AppUtils.getTextOrEmpty(tribunalInput);
        String vara = AppUtils.getTextOrEmpty(varaInput);
        String comarca = AppUtils.getTextOrEmpty(comarcaInput);

        String fase = AppUtils.getTextOrEmpty(faseInput);
        String assunto = AppUtils.getTextOrEmpty(assuntoInput);
        String resumo = AppUtils.getTextOrEmpty(resumoInput);
        String link = AppUtils.getTextOrEmpty(linkInput);
        String juiz = AppUtils.getTextOrEmpty(juizInput);

        processo.NumeroProcesso = numeroProcesso;
        processo.TipoAcao = tipoAcao;
        processo.Tribunal = tribunal;
        processo.Vara = vara;
        processo.Comarca = comarca;
        processo.Fase = fase;
        processo.Assunto = assunto;
        processo.Resumo = resumo;
        processo.Link = link;
        processo.Juiz = juiz;

        // Both lists are cleared before being refilled, so names from boxes removed in the form
        // also drop out of the record.
        processo.getNomeClientes().clear();
        List<String> neoClientes = collectClienteNames();
        processo.getNomeClientes().addAll(neoClientes);

        processo.getNomeAdversos().clear();
        List<String> neoAdversos = processo.getNomeAdversos();
        ArrayList<String> nomeAdversos = new ArrayList<>();

        // Uses the same filter as collectClienteNames: blank adverso boxes are skipped, and kept
        // names are added untrimmed.
        int childCount = this.adversosLayout.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View adverso = this.adversosLayout.getChildAt(i);
            EditText it = adverso.findViewById(R.id.txtNomeCliente);

            String trimmed = it != null ? it.getText().toString().trim() : null;
            if (it != null && !trimmed.equals("")) {
                String nome = it.getText().toString();
                nomeAdversos.add(nome);
            }
        }

        neoAdversos.addAll(nomeAdversos);

        processo.Ativo = ativoToggle.isChecked();
        processo.JusticaGratuita = justicaGratuitaToggle.isChecked();

        // The manager is fetched again and its DAOs initialised before processoDao saves the
        // record.
        database = DatabaseManager.getInstance(getActivity());
        database.initDaos();
        database.processoDao.saveProcesso(processo, SyncMode.NotOutOfSync);


        EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_PROCESSO));


        AppUtils.hideKeyboard(this.getActivity());

    }

    /**
     * Ends a successful save: it shows the saved message, asks subscribers to recalculate counts
     * and pops the back stack to leave this screen.
     */
    public void finishSave() {
        AppUtils.showSnackbar(getActivity(), R.string.infoDadosSalvos);
        EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * Selects this screen's menu through menuResId, a field inherited from ToolbarFragment.
     */
    public ProcessoDetalheFragment() {
        this.menuResId = R.menu.acb_processodetalhe;
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // Without this call, the fragment's onOptionsItemSelected would not receive the save item.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logEvent(null, "ProcessoDetalheFragment", "Telas", "Telas");

        this.title = this.getString(R.string.processo);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.processo_detalhe, container, false);
        // bindViews must come first, because all code below uses the fields it assigns.
        this.bindViews();

        Bundle args = this.getArguments();
        if (args != null) {
            this.processoId = args.getString("id");
            this.noChangesAllowed = args.getBoolean("noChangesAllowed", false);
            if (this.noChangesAllowed) {
                this.numeroProcessoInput.setEnabled(false);
            }

            ProcessoTO it;
            if (this.processoId != null && !this.processoId.equals("")) {
                this.database = DatabaseManager.getInstance(this.getActivity());
                this.database.initDaos();
                it = this.database.processoDao.getProcesso(this.processoId);

                this.numeroProcessoInput.setText(it.NumeroProcesso);
                this.tipoAcaoInput.setText(it.TipoAcao);
                this.tribunalInput.setText(it.Tribunal);
                this.varaInput.setText(it.Vara);
                this.comarcaInput.setText(it.Comarca);
                this.faseInput.setText(it.Fase);
                this.assuntoInput.setText(it.Assunto);

                this.resumoInput.setText(it.Resumo);
                this.linkInput.setText(it.Link);
                this.juizInput.setText(it.Juiz);

                this.ativoToggle.setChecked(it.Ativo);
                this.justicaGratuitaToggle.setChecked(it.JusticaGratuita);
                // Loading rebuilds the client list. No names gives one empty head box; otherwise
                // the first name goes in the head box and the rest in removable boxes. For
                // example, [Ana, Bia] gives head Ana and removable Bia.
                this.clientesLayout.removeAllViews();
                if (it.getNomeClientes().size() == 0) {
                    this.createClienteView(true);
                } else {

                    boolean isFirst = true;

                    for (String cliente : it.getNomeClientes()) {
                        ClientBoxView2 clienteView = this.createClienteView(isFirst);
                        clienteView.nameField.setText(cliente);
                        isFirst = false;
                    }
                }

                this.adversosLayout.removeAllViews();

                // Blank adverso names are skipped, and isFirst turns false only when a box is
                // made. So [" ", "Caio"] puts Caio in the head box.
                boolean isFirst = true;

                for (String adverso : it.getNomeAdversos()) {
                    if (!adverso.trim().equals("")) {
                        ClientBoxAdversoView adversoView = this.createAdversoView(isFirst);
                        adversoView.nameField.setText(adverso);
                        isFirst = false;
                    }
                }

                // If every name was blank, isFirst is still true here, so the list gets one empty
                // head box.
                if (this.adversosLayout.getChildCount() <= 0) {
                    this.createAdversoView(isFirst);
                }

            } else {
                // A new record starts active, and the toggle is set to match it.
                it = new ProcessoTO();
                it.Ativo = true;
                this.ativoToggle.setChecked(true);
            }

            this.processo = it;
            // A nomeCliente argument overwrites the first client box. That box always exists,
            // because bindViews or the loading code above creates at least one.
            if (args.getString("nomeCliente") != null) {
                EditText nomeClienteInput = this.clientesLayout.getChildAt(0).findViewById(R.id.txtNomeCliente);
                if (nomeClienteInput != null) {
                    nomeClienteInput.setText(args.getString("nomeCliente"));
                }
            }


        } else {
            // Without arguments the form keeps the empty boxes made by bindViews, and the record
            // starts active.
            this.processo = new ProcessoTO();
            this.ativoToggle.setChecked(true);
        }


        return this.rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled. It returns true even when a check stops the save, and
        // false for any other item.
        boolean saved = false;
        switch (item.getItemId()) {
            case R.id.mnuSalvarProcesso:
                // Faz as validacoes para salvar o processo
                // Atributos obrigatorios:
                // - Numero
                // - ao menos um cliente
                String numeroProcesso = AppUtils.getTextOrEmpty(this.numeroProcessoInput);
                // A missing number stops the save; the dialog's OK button moves focus to the
                // number field.
                if (numeroProcesso.equals("")) {
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this.getActivity());
                    dialogo.setTitle(R.string.dadosIncompletos);
                    dialogo.setMessage(R.string.reqNumeroProcesso);
                    dialogo.setNegativeButton(R.string.ok, new FocusNumeroListener(this));
                    dialogo.show();
                    break;
                }
                // Existe pelo menos um cliente ?
                List<String> clientesNomes = this.collectClienteNames();
                // With no non-blank client name, the save stops behind an OK-only dialog.
                if (clientesNomes.size() == 0) {
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this.getActivity());
                    dialogo.setTitle(R.string.dadosIncompletos);
                    dialogo.setMessage(R.string.reqNomeCliente);
                    dialogo.setNegativeButton(R.string.ok, NoOpDialogListener.INSTANCE);
                    dialogo.show();
                    break;
                }

                // Verifica quais clientes existem na database
                this.database = DatabaseManager.getInstance(this.getActivity());
                this.database.initDaos();

                // Every name is looked up, and a single unknown name is enough to ask before
                // saving.
                boolean clienteInexistente = false;
                for (String nome : clientesNomes) {
                    if (this.database.clienteDao.findClienteByNome(nome) == null) {
                        clienteInexistente = true;
                    }
                }

                // On Yes, CreateClientesListener stores the unknown names, saves and leaves the
                // screen. On No nothing is saved and the form stays open.
                if (clienteInexistente) {
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this.getActivity());
                    dialogo.setTitle(R.string.infoClienteInexistente);
                    dialogo.setMessage(R.string.infoCadastrarCliente);
                    dialogo.setNegativeButton(R.string.nao, CancelDialogListener.INSTANCE);
                    dialogo.setPositiveButton(R.string.sim, new CreateClientesListener(this, clientesNomes));
                    dialogo.show();
                    break;
                }

                // All clients exist, so the record is saved at once and finishSave runs after the
                // switch.
                this.saveProcesso();
                saved = true;
                break;
            default:
                return false;
        }

        if (saved) {
            this.finishSave();
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


}
