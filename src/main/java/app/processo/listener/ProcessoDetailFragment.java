/*
 * Shows one processo record read from the local database by id and lets the user act on it: record
 * the start or return of a carga, take photos, open the record's PDF, web link and related lists,
 * and delete it. onCreateView binds the views and reads the "id" and "noChangesAllowed" arguments,
 * then loadProcesso fills the screen and calls loadAudiencias. loadProcesso, loadAudiencias and
 * devolverCarga share the database field, and each brackets its query with initDaos and closeDaos.
 * The fragment is registered on the default EventBus from onCreateView to onDestroy, and onEvent
 * reloads parts of the screen when change events arrive. setCargaState keeps the floating button,
 * the carga text and the two carga menu items in step, and onPrepareOptionsMenu applies it again
 * whenever the menu is rebuilt.
 */
package app.processo.listener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.AudienciaTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import app.ui.CameraFragment;
import app.ui.ClientBoxView;
import app.ui.PhotoBrowserFragment;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;
import app.ui.action.DeleteProcessoListener;
import app.client.adapter.AudienciaFormatter;
import app.callback.Listener;
import app.crypto.Pair;
import app.database.DatabaseManager;
import app.fees.ToolbarFragment;
import app.andamento.ui.AndamentoListFragment;
import app.anotacao.AnotacaoListFragment;
import app.types.EventType;
import app.account.AccountUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Extends ToolbarFragment, setting its menuResId and title fields and passing its mainActivity
 * field to the delete listener.
 */
@SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
public class ProcessoDetailFragment extends ToolbarFragment implements Listener
{
    public TextView numeroProcessoText;
    public TextView tipoAcaoText;
    public TextView tribunalText;
    public TextView comarcaText;
    public TextView faseText;
    public TextView assuntoText;
    public TextView resumoText;
    public TextView varaText;
    public LinearLayout clientesLayout;
    public LinearLayout adversosLayout;
    public LinearLayout audienciasLayout;
    public TextView emCargaText;
    public TextView lblEmCarga;
    public FloatingActionButton cargaButton;
    public FloatingActionButton webLinkButton;
    public FloatingActionButton openPdfButton;
    // Key for the database lookup, the photo directory, the PDF file name and the arguments given
    // to child fragments; it is replaced by the "id" argument in onCreateView, which may be null.
    public String idProcesso = "";
    // Set from the "noChangesAllowed" argument; when true, loadProcesso disables the number field
    // and onPrepareOptionsMenu hides the delete item.
    public boolean noChangesAllowed = false;
    public View rootView;
    public TextView situacaoText;
    public View cardAudiencias;
    public View cardParteContraria;
    public View cardProcesso;
    public TextView juizText;
    // The three menu item fields stay null until onPrepareOptionsMenu runs, so every use of them
    // checks for null first.
    public MenuItem cargaItem;
    public MenuItem devolverItem;
    public MenuItem verFotoItem;
    // Holds the last state applied by setCargaState, so onPrepareOptionsMenu can apply the same
    // state to a newly built menu.
    public boolean emCarga = false;
    // Reset to the current time each time the carga dialog opens.
    public LocalDateTime dataCarga;
    public String link;
    // True only for a non-null, non-empty link, and it decides whether the web link button is
    // shown.
    public boolean hasLink = false;
    public TextView hipossuficienteText;
    // Assigned by loadProcesso and devolverCarga; loadAudiencias uses it without assigning it, so
    // one of those must have run first.
    public DatabaseManager database;
    // Refers to the same object as this; onEvent and the out-of-sync dialog reach the fragment
    // through it.
    public ProcessoDetailFragment self;
    public boolean pendingRefresh = false;
    public FloatingActionsMenu fabMenu;
    public boolean clickLocked = false;
    // The record last loaded; loadProcesso replaces it on each reload, and it is an empty
    // ProcessoTO when the fragment has no arguments.
    public ProcessoTO processo;

    // Only sets the menu resource that the toolbar base class inflates.
    public ProcessoDetailFragment()
    {
        menuResId = R.menu.acb_visualizaprocesso;
        self = this;
    }

    // GONE is used instead of INVISIBLE so hidden views take no space, and a null view is ignored
    // so callers can pass a view that findViewById did not find.
    public final void setViewVisible(View v, boolean visible)
    {
        if (v == null)
            return;

        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Needs cargaButton, emCargaText and lblEmCarga already bound by onCreateView. With false, the
    // button gets a down arrow and the fazercarga title, the carga text and label are hidden, the
    // carga item is shown and the return item hidden; true does the reverse with an up arrow.
    public final void setCargaState(boolean emCarga)
    {
        this.emCarga = emCarga;

        if (!emCarga)
        {
            IconicsDrawable icon = new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_arrow_down);
            icon.color(Color.WHITE);
            cargaButton.setIconDrawable(icon);
            cargaButton.setTitle(getString(R.string.fazercarga));
            emCargaText.setVisibility(View.GONE);
            lblEmCarga.setVisibility(View.GONE);

            if (cargaItem != null)
                cargaItem.setVisible(true);

            if (devolverItem != null)
                devolverItem.setVisible(false);
        }
        else
        {
            IconicsDrawable icon = new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_arrow_up);
            icon.color(Color.WHITE);
            cargaButton.setIconDrawable(icon);
            cargaButton.setTitle(getString(R.string.devolver));
            emCargaText.setVisibility(View.VISIBLE);
            lblEmCarga.setVisibility(View.VISIBLE);

            if (cargaItem != null)
                cargaItem.setVisible(false);

            if (devolverItem != null)
                devolverItem.setVisible(true);
        }
    }

    // Clears DataInicioCarga on the in-memory record and writes it with updateDataCarga before the
    // events are posted. This fragment also receives ALTERACAO_CARGA through onEvent and reloads,
    // so the database write has to come first for that reload to read the cleared date.
    public final void devolverCarga()
    {
        AppUtils.logEvent("funcionalidade", "Devol Carga", "Carga", "Funcionalidade");
        database = DatabaseManager.getInstance(getActivity());
        database.initDaos();

        processo.DataInicioCarga = null;
        database.processoDao.updateDataCarga(processo);

        database.closeDaos();

        setCargaState(false);

        EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_CARGA));
        EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));

        AppUtils.setAdjustResize(getActivity());
        AppUtils.showSnackbar(getActivity(), R.string.processoDevolvido);
    }

    // Only builds and shows the dialog and saves nothing itself; CargaConfirmListener gets the
    // responsible field when OK is pressed, and DateClickListener changes the date text.
    public final void fazerCarga()
    {
        AppUtils.logEvent("funcionalidade", "Fazer Carga", "Carga", "Funcionalidade");
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dlg_carga_detalhe, null);

        LocalDateTime now = new LocalDateTime();
        TextView txtNumProcesso = view.findViewById(R.id.txtNumProcesso);

        TextView edtResponsavel = view.findViewById(R.id.edtResponsavel);

        TextView dataCargaText = view.findViewById(R.id.txtDlgDataCarga);
        // Starts at the same instant that is shown in the dialog's date field.
        dataCarga = now;

        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setView(view);
        ab.setTitle(R.string.fazercarga);
        ab.setNegativeButton(R.string.cancelar, null);
        ab.setPositiveButton(R.string.ok, new CargaConfirmListener(this, edtResponsavel));

        // The listener is given the same now, so the picker opens on today's date.
        dataCargaText.setOnClickListener(new DateClickListener(this, dataCargaText, now));
        dataCargaText.setText(AppUtils.formatLocalDateTimeLocale(getActivity(), now));

        // The number is copied from the screen field, or empty if that field has no text.
        txtNumProcesso.setText(AppUtils.getTextOrEmpty(numeroProcessoText));

        ab.show();
    }

    // Request code 1 belongs to the capture started here. On RESULT_OK it shows a saved message
    // and at once starts another capture into a new temporary JPEG, so the camera opens again
    // after each saved photo. On RESULT_CANCELED it deletes the empty JPEGs in the processo's
    // image directory.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            AppUtils.showSnackbar(getActivity(), R.string.infoFotoSalva);

            //ensure there is a camera activity to handle the intent
            PackageManager packageManager = getActivity().getPackageManager();
            if (packageManager != null)
            {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A null result means no installed app handles image capture, and then nothing is
                // launched.
                if (takePictureIntent.resolveActivity(packageManager) != null)
                {
                    File photoFile = null;

                    try
                    {
                        File storageDir = AppUtils.getProcessoImageDir(getActivity(), idProcesso);
                        String prefix = AppUtils.buildProcessoFileName(idProcesso, "");
                        // createTempFile puts random digits between the prefix and ".jpg", so each
                        // capture gets its own file name in the processo's directory.
                        photoFile = File.createTempFile(prefix, ".jpg", storageDir);
                    }
                    catch (IOException ex)
                    {
                        AppUtils.reportException(ex);
                    }

                    if (photoFile != null)
                    {
                        // The camera app writes through a content URI built by FileProvider; the
                        // authority string must match a provider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.solrerel.advogadoag.fileprovider", photoFile));
                        // Once a photo exists, the menu item for browsing photos is shown.
                        if (verFotoItem != null && !verFotoItem.isVisible())
                            verFotoItem.setVisible(true);

                        // The same request code 1 is used, so this capture's result comes back to
                        // this method as well.
                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        }

        // Only a cancelled capture with request code 1 goes on to the cleanup below; every other
        // result returns here.
        if (!(requestCode == 1 && resultCode == Activity.RESULT_CANCELED))
            return;

        List<File> fotos = AppUtils.listFilesWithSuffix(AppUtils.getProcessoImageDir(getActivity(), idProcesso), ".jpg");

        for (File foto : fotos)
        {
            // A zero-length JPEG is the file that createTempFile made for a capture that was
            // cancelled before anything was written to it.
            if (foto.length() == 0)
            {
                try
                {
                    // File.delete reports failure through its return value rather than by
                    // throwing, and that value is ignored here.
                    foto.delete();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads the record for idProcesso, writes each field into its view, rebuilds the client,
    // opposing-party and hearing boxes, sets the carga state and returns the record for the caller
    // to store in processo.
    public final ProcessoTO loadProcesso()
    {
        if (noChangesAllowed)
            numeroProcessoText.setEnabled(false);

        database = DatabaseManager.getInstance(getActivity());
        database.initDaos();

        // The result is used without a null check, so idProcesso must name a record that exists.
        ProcessoTO local = database.processoDao.getProcesso(idProcesso);
        // The DAOs are closed right after the query, before any view is touched.
        database.closeDaos();
        numeroProcessoText.setText(local.NumeroProcesso);

        AppUtils.setTextOrHide(rootView, tipoAcaoText, R.id.lblTipoAcao, local.TipoAcao);
        AppUtils.setTextOrHide(rootView, tribunalText, R.id.lblTribunal, local.Tribunal);
        AppUtils.setTextOrHide(rootView, varaText, R.id.lblVara, local.Vara);
        AppUtils.setTextOrHide(rootView, comarcaText, R.id.lblComarca, local.Comarca);
        AppUtils.setTextOrHide(rootView, faseText, R.id.lblFase, local.Fase);
        AppUtils.setTextOrHide(rootView, assuntoText, R.id.lblAssunto, local.Assunto);
        AppUtils.setTextOrHide(rootView, resumoText, R.id.lblResumo, local.Resumo);
        AppUtils.setTextOrHide(rootView, juizText, R.id.lblJuiz, local.Juiz);
        // The two boolean fields are shown as localized text: active or inactive, and yes or no.
        AppUtils.setTextOrHide(rootView, situacaoText, R.id.lblSituacao, getText(local.Ativo ? R.string.ativo : R.string.inativo));
        AppUtils.setTextOrHide(rootView, hipossuficienteText, R.id.lblHipossuficiente, getText(local.JusticaGratuita ? R.string.sim : R.string.nao));

        this.link = local.Link;
        // For example, a null or "" link gives hasLink false, and the web button is set to GONE.
        this.hasLink = (link != null && !link.equals(""));
        setViewVisible(webLinkButton, hasLink);

        // Both party layouts are cleared before filling, so reloads triggered from onEvent do not
        // add duplicate boxes.
        clientesLayout.removeAllViews();
        // In each Pair, first is used as the box label and second as the client name; both are
        // cast to String.
        for (Pair pair : local.getDadoClientes())
        {
            ClientBoxView cl = new ClientBoxView(getActivity());
            clientesLayout.addView(cl.view);

            cl.view.setOnClickListener(new OpenClienteListener(this, cl));

            cl.setClientName((String) pair.second);
            cl.label = (String) pair.first;
        }

        adversosLayout.removeAllViews();
        for (String cliente : local.getNomeAdversos())
        {
            // Blank names are skipped after trimming; for example, "  " becomes "" and gets no
            // box.
            if (cliente.trim().equals(""))
                continue;

            Context context = getActivity();

            // Inflated with a null parent, so the layout_* attributes on the layout's root are not
            // applied; the box is then added to the layout itself.
            View boxView = LayoutInflater.from(context)
                    .inflate(R.layout.boxview_detalhecliente, null);
            TextView name = boxView.findViewById(R.id.txtNomeCliente);
            TextView initials = boxView.findViewById(R.id.txtClienteSigla);

            adversosLayout.addView(boxView);

            Resources resources = context.getResources();
            // The initials get the R.color.laranja background and the letters returned by
            // getInitials.
            initials.setBackgroundColor(resources.getColor(R.color.laranja));
            initials.invalidate();

            name.setText(cliente);
            initials.setText(AppUtils.getInitials(cliente));
        }

        // Hearings reuse the database field assigned above.
        loadAudiencias();

        // A non-null DataInicioCarga means the record is in carga.
        setCargaState(local.DataInicioCarga != null);

        if (local.getParteContraria() != null && !local.getParteContraria().equals(""))
            cardParteContraria.setVisibility(View.VISIBLE);
        else
            cardParteContraria.setVisibility(View.GONE);

        // With a responsible name, the text uses the carga_com format with the date and the name;
        // without one, it shows only the date. When there is no carga, setCargaState has already
        // hidden this text.
        if (local.ResponsavelCarga != null && !local.ResponsavelCarga.equals(""))
        {
            String f = AppUtils.formatDateTime(getActivity(), local.DataInicioCarga);
            emCargaText.setText(getResources().getString(R.string.carga_com, f, local.ResponsavelCarga));
        }
        else
            emCargaText.setText(AppUtils.formatDateTime(getActivity(), local.DataInicioCarga));

        return local;
    }

    // Requires database to be assigned already. It rebuilds one card per hearing and hides the
    // whole hearings card when the list is empty.
    public final void loadAudiencias()
    {
        database.initDaos();
        ArrayList<AudienciaTO> audiencias = database.audienciaDao.getAudienciasProcesso(idProcesso);
        database.closeDaos();

        audienciasLayout.removeAllViews();

        for (AudienciaTO audiencia : audiencias)
        {
            Context context = getActivity();

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.boxview_audiencia, null);

            final TextView info = view.findViewById(R.id.txtDataEvento);
            TextView tipo = view.findViewById(R.id.txtTipoCompromisso);
            TextView exat = view.findViewById(R.id.txtExatamente);
            TextView mes = view.findViewById(R.id.txtMes);
            TextView dia = view.findViewById(R.id.txtDia);
            TextView ano = view.findViewById(R.id.txtAno);


            audienciasLayout.addView(view);

            tipo.setText(audiencia.Local);

            LocalDateTime ldt = new LocalDateTime(audiencia.DataAudiencia);
            // The "MMM" pattern prints the short month name in the default locale, for example
            // "Mar" for March.
            DateTimeFormatter format = DateTimeFormat.forPattern("MMM");

            dia.setText(String.valueOf(ldt.getDayOfMonth()));
            mes.setText(format.print(ldt));
            ano.setText(String.valueOf(ldt.getYear()));

            // A description of the time remaining until the hearing.
            exat.setText(AppUtils.describeTimeUntil(getContext(), audiencia.DataAudiencia));

            // first holds the display text and second a color string. When the text is empty, the
            // label keeps audiencia.Local and its default background.
            Pair tconfig = AudienciaFormatter.getTipoStyle(getContext(), audiencia.Tipo);

            if (!((String) tconfig.first).equals(""))
            {
                tipo.setText((String) tconfig.first);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
                // value such as "#FF8800" is accepted.
                tipo.setBackgroundColor(Color.parseColor((String) tconfig.second));
            }

            String info1 = AudienciaFormatter.formatAudienciaTime(getContext(), audiencia.DataAudiencia, audiencia.DuracaoMinutos, true);
            info.setText(info1);

            // The listener receives only the hearing's Uid.
            view.setOnClickListener(new OpenAudienciaListener(this, audiencia.Uid));
        }

        if (audiencias.size() > 0)
            cardAudiencias.setVisibility(View.VISIBLE);
        else
            cardAudiencias.setVisibility(View.GONE);
    }

    // Collapses the expanded floating menu, then reloads the record and applies its carga state
    // again.
    public void refreshProcesso()
    {
        if (fabMenu != null)
            fabMenu.collapse();

        processo = loadProcesso();
        setCargaState(processo.DataInicioCarga != null);
    }

    // Shows the photo-resolution notice once, using the AVISOS_RESOLUCAOFOTO flag, which is set to
    // true after the first display. It then opens CameraFragment for this processo.
    public final void openCamera()
    {
        CalendarSettings.AvisosPreferences avisoOnce = CalendarSettings.AvisosPreferences.AVISOS_RESOLUCAOFOTO;
        if (!CalendarSettings.getBoolean(avisoOnce))
        {
            AppUtils.showHtmlDialog(getActivity(), "info_config_resolucao.html", getText(R.string.ok), null);
            CalendarSettings.putBoolean(avisoOnce, true);
        }

        Bundle arguments = new Bundle();
        arguments.putString("idProcesso", this.idProcesso);

        Fragment frag = new CameraFragment();
        frag.setArguments(arguments);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction action = fragmentManager.beginTransaction();
        // The camera fragment is added rather than replacing this one, so this fragment stays
        // underneath; with the back-stack entry, Back returns here.
        action.add(R.id.container, frag, "CAMERAFRAG");
        action.addToBackStack("CAMERAFRAG");
        action.commit();
    }


    // Registers on the bus, inflates and binds the views, configures the buttons and only then
    // loads the record, because loadProcesso writes into the bound views.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppUtils.logEvent(null, "VisualizacaoProcessoFragment", "Telas", "Telas");
        this.title = getString(R.string.processo);

        // onCreateView runs again when the view is rebuilt from the back stack while the instance
        // stays registered, and EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        rootView = inflater.inflate(R.layout.visualizacao_processo, container, false);

        numeroProcessoText = rootView.findViewById(R.id.txtNumeroProcesso);
        tipoAcaoText = rootView.findViewById(R.id.txtTipoAcao);
        tribunalText = rootView.findViewById(R.id.txtTribunal);
        comarcaText = rootView.findViewById(R.id.txtComarca);
        faseText = rootView.findViewById(R.id.txtFase);
        assuntoText = rootView.findViewById(R.id.txtAssunto);
        resumoText = rootView.findViewById(R.id.txtResumo);
        varaText = rootView.findViewById(R.id.txtVara);
        clientesLayout = rootView.findViewById(R.id.layClientes);
        adversosLayout = rootView.findViewById(R.id.layAdversos);
        audienciasLayout = rootView.findViewById(R.id.layAudiencias);
        emCargaText = rootView.findViewById(R.id.txtEmCarga);
        lblEmCarga = rootView.findViewById(R.id.lblEmCarga);
        situacaoText = rootView.findViewById(R.id.txtSituacao);
        juizText = rootView.findViewById(R.id.txtJuiz);
        hipossuficienteText = rootView.findViewById(R.id.txtHipossuficiente);

        openPdfButton = rootView.findViewById(R.id.btnOpenPdf);
        cargaButton = rootView.findViewById(R.id.btnCargaOuDescarga);
        webLinkButton = rootView.findViewById(R.id.btnWebLink);
        cardParteContraria = rootView.findViewById(R.id.cardParteContraria);
        cardAudiencias = rootView.findViewById(R.id.cardAudiencias);
        cardProcesso = rootView.findViewById(R.id.cardProcesso);
        fabMenu = rootView.findViewById(R.id.fabMainMenu);

        FloatingActionButton fabEditar = rootView.findViewById(R.id.btnEditar);
        IconicsDrawable editIcon = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_edit);
        editIcon.color(Color.WHITE);
        fabEditar.setIconDrawable(editIcon);
        fabEditar.setOnClickListener(new OpenProcessListener(this));

        // This is only the starting visibility; onPrepareOptionsMenu later sets it by whether the
        // processo's PDF file exists.
        if (AppUtils.hasPdfViewer(getActivity()))
            setViewVisible(openPdfButton, true);
        else
            setViewVisible(openPdfButton, false);

        // A long press on the processo card is handled by CopyTextListener.
        cardProcesso.setOnLongClickListener(new CopyTextListener(this));

        if (openPdfButton != null)
        {
            IconicsDrawable pdfIcon = new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_file_pdf_o);
            pdfIcon.color(Color.WHITE);
            openPdfButton.setIconDrawable(pdfIcon);
            openPdfButton.setOnClickListener(new PdfMenuListener(this));
        }

        if (cargaButton != null)
            cargaButton.setOnClickListener(new ToggleClickListener(this));

        IconicsDrawable globeIcon = new IconicsDrawable(getActivity(), FontAwesome.Icon.faw_globe);
        globeIcon.color(Color.WHITE);
        webLinkButton.setIconDrawable(globeIcon);
        webLinkButton.setOnClickListener(new ConditionalOpenListener(this));

        // Without arguments, no record is loaded, database stays unassigned and processo is an
        // empty ProcessoTO.
        Bundle args = this.getArguments();
        if (args != null)
        {
            idProcesso = args.getString("id");
            noChangesAllowed = args.getBoolean("noChangesAllowed", false);

            processo = loadProcesso();

            // For a record flagged as out of sync, the dialog offers three choices: the neutral
            // button only closes it, the positive button runs ClearOutOfSyncListener and the
            // negative button runs ForceReceiveListener.
            if (processo.IsOutOfSync)
            {
                AlertDialog.Builder ab = new AlertDialog.Builder(self.getContext());
                ab.setTitle(R.string.sincronizacao);
                ab.setMessage(R.string.msgsincoutofsync);
                ab.setNeutralButton(R.string.msgsincignorar, null);
                ab.setPositiveButton(R.string.msgsincmanter, new ClearOutOfSyncListener(this));
                ab.setNegativeButton(R.string.msgsincreceber, new ForceReceiveListener(this));
                ab.show();
            }
        }
        else
            processo = new ProcessoTO();

        // Without this call, the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        // Unregistering in onDestroy, not onDestroyView, matches the registration that can survive
        // a view rebuild.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // Only the delete branch returns true; every other branch, and any unknown item, returns
    // false.
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        if (i == R.id.mnuAndamentoProcesso)
        {
            // args.getString can return null, so a null id is passed on as "".
            String idp = idProcesso != null ? idProcesso : "";
            Fragment newFragment = new AndamentoListFragment();
            Bundle args = new Bundle();
            args.putString("idProcesso", idp);
            newFragment.setArguments(args);

            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                          R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.add(R.id.container, newFragment, "AndamentoList");
            transaction.addToBackStack(null);
            transaction.commit();

            return false;
        }
        else if (i == R.id.mnuAnotacaoProcesso)
        {
            String idp = idProcesso != null ? idProcesso : "";

            Fragment newFragment = new AnotacaoListFragment();
            Bundle args = new Bundle();
            args.putString("idProcesso", idp);
            newFragment.setArguments(args);

            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                          R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.add(R.id.container, newFragment, "SANOTACAOLIST");
            // This back-stack entry is named, so it can be popped by name; the andamento and photo
            // entries are unnamed.
            transaction.addToBackStack("SANOTACAOLIST");
            transaction.commit();

            return false;
        }
        else if (i == R.id.mnuFinanceiroProcesso)
        {
            AccountUtils.openFinanceiro(getActivity(), idProcesso, null);
            return false;
        }
        else if (i == R.id.mnuApagarProcesso)
        {
            AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
            ab.setTitle(R.string.qstExclusao);
            ab.setMessage(R.string.qstApagarProcesso);
            // The delete listener gets the current record and mainActivity, and nothing is deleted
            // unless the user confirms.
            ab.setPositiveButton(R.string.sim, new DeleteProcessoListener(getActivity(), processo, true, mainActivity));
            ab.setNegativeButton(R.string.nao, null);
            ab.show();
            return true;
        }
        else if (i == R.id.mnuCargaProcesso)
        {
            fazerCarga();

            return false;
        }
        else if (i == R.id.mnuDevolverProcesso)
        {
            devolverCarga();

            return false;
        }
        else if (i == R.id.mnuVerFotoProcesso)
        {
            String idp = idProcesso != null ? idProcesso : "";

            Fragment newFragment = new PhotoBrowserFragment();
            Bundle args = new Bundle();
            args.putString("idProcesso", idp);
            newFragment.setArguments(args);

            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                          R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.add(R.id.container, newFragment, "SFOTOBROWSER");
            transaction.addToBackStack(null);
            transaction.commit();

            return false;
        }
        else if (i == R.id.mnuFotoProcesso)
        {
            // Each missing combination of permissions gets its own request code: 78 for both, 79
            // for camera only and 77 for storage only. The camera opens here only when both are
            // already held.
            Boolean needsCamera = !AppUtils.hasPermission(getContext(), Manifest.permission.CAMERA);
            Boolean needsStorage = !AppUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (needsCamera && needsStorage)
            {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        78);

                return false;
            }
            else if (needsCamera)
            {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        79);

                return false;
            }
            else if (needsStorage)
            {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        77);

                return false;
            }

            openCamera();

            return false;
        }

        return false;
    }

    // Runs each time the menu is prepared. It caches the carga and photo items, applies the
    // current carga state, hides the photo item when the device lacks a camera or the check
    // throws, and shows the PDF button only if <pdfDir>/<idProcesso>.pdf exists, for example
    // <pdfDir>/abc.pdf for id "abc".
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem deleteItem = menu.findItem(R.id.mnuApagarProcesso);
        MenuItem fotoItem = menu.findItem(R.id.mnuFotoProcesso);
        devolverItem = menu.findItem(R.id.mnuDevolverProcesso);
        cargaItem = menu.findItem(R.id.mnuCargaProcesso);
        verFotoItem = menu.findItem(R.id.mnuVerFotoProcesso);

        setCargaState(emCarga);

        if (fotoItem != null)
        {
            try
            {
                if (getActivity().getPackageManager() != null && !getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                    fotoItem.setVisible(false);
            }
            catch (Exception ex)
            {
                fotoItem.setVisible(false);
            }
        }

        String targetFilename = AppUtils.getPdfDir(getActivity()).getAbsolutePath() +
                File.separator +
                idProcesso + ".pdf";
        File targetFile = new File(targetFilename);
        if (targetFile.exists())
            setViewVisible(openPdfButton, true);
        else
            setViewVisible(openPdfButton, false);

        // In read-only mode the delete item is hidden.
        if (noChangesAllowed)
        {
            if (deleteItem != null)
                deleteItem.setVisible(false);
        }
    }

    // Both permissions are checked again, not only the grant result, because codes 77 and 79 each
    // ask for one of the two. The camera opens only when both are held at that point.
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        Boolean hasCamera = AppUtils.hasPermission(getContext(), Manifest.permission.CAMERA);
        Boolean hasStorage = AppUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int granted = 0;

        if ((requestCode == 79))
        {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if (hasCamera && hasStorage)
                {
                    AppUtils.showSnackbar(getActivity(), R.string.permissaoconcedida);

                    openCamera();
                }
            }
        }
        else if ((requestCode == 77))
        {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if (hasCamera && hasStorage)
                {
                    AppUtils.showSnackbar(getActivity(), R.string.permissaoconcedida);

                    openCamera();
                }
            }
        }
        else if ((requestCode == 78))
        {
            // For code 78, both results must be granted; if the array does not have exactly two
            // entries, granted stays 0 and nothing opens.
            if (grantResults.length == 2)
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) granted++;
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) granted++;
            }

            if (granted == 2)
            {
                AppUtils.showSnackbar(getActivity(), R.string.permissaoconcedida);

                openCamera();
            }
        }
    }

    // With the default @Subscribe mode, this runs on the posting thread; for example,
    // devolverCarga's ALTERACAO_CARGA post reaches it at once on the same thread.
    @Subscribe
    public void onEvent(EvtBusMessage msg)
    {
        // These two events reload the record whatever processo they came from.
        if (msg.code == EventType.ALTERACAO_PROCESSO ||
            msg.code == EventType.ALTERACAO_CARGA)
        {
            processo = loadProcesso();
        }

        // The sync event reloads only when strInfo equals this fragment's id, and the reload is
        // run on the UI thread.
        if (msg.code == EventType.SYNC_ALTERACAO_PROCESSO)
        {
            if (idProcesso != null && idProcesso.equals(msg.strInfo))
                self.getActivity().runOnUiThread(self::refreshProcesso);
        }

        // Hearing changes rebuild only the hearing cards, and this relies on database having been
        // assigned.
        if (msg.code == EventType.ALTERACAO_AUDIENCIA)
            loadAudiencias();
    }

    // Opens the date picker for the carga dialog. The picker is created once per dialog, starting
    // on the given now, and its date callback is attached on each click.
    public static class DateClickListener implements View.OnClickListener
    {
        public final ProcessoDetailFragment fragment;
        public final TextView dataCargaText;
        public final LocalDateTime now;
        public final DatePickerDialog picker;

        public DateClickListener(ProcessoDetailFragment fragment, TextView dataCargaText, LocalDateTime now)
        {
            this.fragment = fragment;
            this.dataCargaText = dataCargaText;
            this.now = now;
            // Joda months run from 1 to 12 and the picker takes a zero-based month, so March,
            // month 3, is passed as 2.
            this.picker = DatePickerDialog.newInstance(null,
                                                        now.getYear(),
                                                        now.getMonthOfYear() - 1,
                                                        now.getDayOfMonth(),
                                                        false);
        }

        @Override
        public void onClick(View v)
        {
            picker.setVibrate(false);

            // The year range runs from a fixed lower bound up to ten years after the current year.
            picker.setYearRange(2014, now.getYear() + 10);
            picker.setCloseOnSingleTapDay(true);
            picker.show(fragment.getActivity().getSupportFragmentManager(), "data_carga");
            // The listener is attached after show, before the user can pick a day, and the chosen
            // date goes to dataCargaText through DatePickerListener.
            picker.setOnDateSetListener(new DatePickerListener(this, dataCargaText));
        }
    }
}
