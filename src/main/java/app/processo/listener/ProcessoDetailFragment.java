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

import androidx.fragment.app.Fragment;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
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
import app.shared.finance.AccountUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.joda.time.LocalDateTime;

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
    public String idProcesso = "";
    public boolean noChangesAllowed = false;
    public View rootView;
    public TextView situacaoText;
    public View cardAudiencias;
    public View cardParteContraria;
    public View cardProcesso;
    public TextView juizText;
    public MenuItem cargaItem;
    public MenuItem devolverItem;
    public MenuItem verFotoItem;
    public boolean emCarga = false;
    public LocalDateTime dataCarga;
    public String link;
    public boolean hasLink = false;
    public TextView hipossuficienteText;
    public DatabaseManager database;
    public ProcessoDetailFragment self;
    public boolean pendingRefresh = false;
    public FloatingActionsMenu fabMenu;
    public ProcessoTO processo;

    public ProcessoDetailFragment()
    {
        menuResId = R.menu.acb_visualizaprocesso;
        self = this;
    }

    public final void setViewVisible(View v, boolean visible)
    {
        if (v == null)
            return;

        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setCargaState(boolean emCarga)
    {
        this.emCarga = emCarga;

        if (!emCarga)
        {
            h.j.b.b icon = new h.j.b.b(j(), FontAwesome.a.faw_arrow_down);
            icon.d(Color.WHITE);
            cargaButton.setIconDrawable(icon);
            cargaButton.setTitle(B(R.string.fazercarga));
            emCargaText.setVisibility(View.GONE);
            lblEmCarga.setVisibility(View.GONE);

            if (cargaItem != null)
                cargaItem.setVisible(true);

            if (devolverItem != null)
                devolverItem.setVisible(false);
        }
        else
        {
            h.j.b.b icon = new h.j.b.b(j(), FontAwesome.a.faw_arrow_up);
            icon.d(Color.WHITE);
            cargaButton.setIconDrawable(icon);
            cargaButton.setTitle(B(R.string.devolver));
            emCargaText.setVisibility(View.VISIBLE);
            lblEmCarga.setVisibility(View.VISIBLE);

            if (cargaItem != null)
                cargaItem.setVisible(false);

            if (devolverItem != null)
                devolverItem.setVisible(true);
        }
    }

    public final void devolverCarga()
    {
        AppUtils.logEvent("funcionalidade", "Devol Carga", "Carga", "Funcionalidade");
        database = DatabaseManager.getInstance(j());
        database.initDaos();

        processo.DataInicioCarga = null;
        database.progressDao.update(processo);

        database.cleanup();

        setCargaState(false);

        p.b.a.c.b().g(new EvtBusMessage(EventType.ALTERACAO_CARGA));
        p.b.a.c.b().g(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));

        AppUtils.setAdjustResize(j());
        AppUtils.showSnackbar(j(), R.string.processoDevolvido);
    }

    public final void fazerCarga()
    {
        AppUtils.logEvent("funcionalidade", "Fazer Carga", "Carga", "Funcionalidade");
        View view = r0().getLayoutInflater().inflate(R.layout.dlg_carga_detalhe, null);

        LocalDateTime now = new LocalDateTime();
        TextView txtNumProcesso = view.findViewById(R.id.txtNumProcesso);

        TextView edtResponsavel = view.findViewById(R.id.edtResponsavel);

        TextView dataCargaText = view.findViewById(R.id.txtDlgDataCarga);
        dataCarga = now;

        f.b.c.i_2.a ab = new f.b.c.i_2.a(j());
        ab.a.r = view;
        ab.g(R.string.fazercarga);
        ab.c(R.string.cancelar, null);
        ab.e(R.string.ok, new CargaConfirmListener(this, edtResponsavel));

        dataCargaText.setOnClickListener(new View.OnClickListener()
        {
            public final h.e.a.b.b picker = h.e.a.b.b.L0(null,
                                                          now.N(),
                                                          now.L() - 1,
                                                          now.F(),
                                                          false);

            @Override
            public void onClick(View v)
            {
                picker.H0 = false;

                picker.O0(2014, now.N() + 10);
                picker.I0 = true;
                picker.I0(j().o(), "data_carga");
                picker.m0 = new DatePickerListener(this, dataCargaText);
            }
        });
        dataCargaText.setText(AppUtils.formatLocalDateTimeLocale(j(), now));

        txtNumProcesso.setText(AppUtils.getTextOrEmpty(numeroProcessoText));

        ab.h();
    }

    @Override
    public void J(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            AppUtils.showSnackbar(j(), R.string.infoFotoSalva);

            //ensure there is a camera activity to handle the intent
            PackageManager packageManager = j().getPackageManager();
            if (packageManager != null)
            {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(packageManager) != null)
                {
                    File photoFile = null;

                    try
                    {
                        File storageDir = AppUtils.getProcessoImageDir(j(), idProcesso);
                        String prefix = AppUtils.buildProcessoFileName(idProcesso, "");
                        photoFile = File.createTempFile(prefix, ".jpg", storageDir);
                    }
                    catch (IOException ex)
                    {
                    }

                    if (photoFile != null)
                    {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        if (verFotoItem != null && !verFotoItem.isVisible())
                            verFotoItem.setVisible(true);

                        startActivityForResult(takePictureIntent, 1);
                    }
                }
            }
        }

        if (!(requestCode == 1 && resultCode == Activity.RESULT_CANCELED))
            return;

        ArrayList<File> fotos = AppUtils.listFilesWithSuffix(AppUtils.getProcessoImageDir(j(), idProcesso), ".jpg");

        for (File foto : fotos)
        {
            if (foto.length() == 0)
            {
                try
                {
                    foto.delete();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public final ProcessoTO loadProcesso()
    {
        if (noChangesAllowed)
            numeroProcessoText.setEnabled(false);

        database = DatabaseManager.getInstance(j());
        database.initDaos();

        ProcessoTO local = database.progressDao.findById(idProcesso);
        database.cleanup();
        numeroProcessoText.setText(local.NumeroProcesso);

        AppUtils.setTextOrHide(rootView, tipoAcaoText, R.id.lblTipoAcao, local.TipoAcao);
        AppUtils.setTextOrHide(rootView, tribunalText, R.id.lblTribunal, local.Tribunal);
        AppUtils.setTextOrHide(rootView, varaText, R.id.lblVara, local.Vara);
        AppUtils.setTextOrHide(rootView, comarcaText, R.id.lblComarca, local.Comarca);
        AppUtils.setTextOrHide(rootView, faseText, R.id.lblFase, local.Fase);
        AppUtils.setTextOrHide(rootView, assuntoText, R.id.lblAssunto, local.Assunto);
        AppUtils.setTextOrHide(rootView, resumoText, R.id.lblResumo, local.Resumo);
        AppUtils.setTextOrHide(rootView, juizText, R.id.lblJuiz, local.Juiz);
        AppUtils.setTextOrHide(rootView, situacaoText, R.id.lblSituacao, C(local.Ativo ? R.string.ativo : R.string.inativo));
        AppUtils.setTextOrHide(rootView, hipossuficienteText, R.id.lblHipossuficiente, C(local.JusticaGratuita ? R.string.sim : R.string.nao));

        this.link = local.Link;
        this.hasLink = (link != null && !link.equals(""));
        setViewVisible(webLinkButton, hasLink);

        clientesLayout.removeAllViews();
        for (Pair pair : local.getDadoClientes())
        {
            ClientBoxView cl = new ClientBoxView(j());
            clientesLayout.addView(cl.view);

            cl.view.setOnClickListener(new SyncProcessoListener(this, cl));

            cl.setClientName((String) pair.second);
            cl.label = (String) pair.first;
        }

        adversosLayout.removeAllViews();
        for (String cliente : local.getNomeAdversos())
        {
            if (cliente.trim().equals(""))
                continue;

            Context context = j();

            View boxView = LayoutInflater.from(context)
                    .inflate(R.layout.boxview_detalhecliente, null);
            TextView name = boxView.findViewById(R.id.txtNomeCliente);
            TextView initials = boxView.findViewById(R.id.txtClienteSigla);

            adversosLayout.addView(boxView);

            Resources resources = context.getResources();
            initials.setBackgroundColor(resources.getColor(R.color.laranja));
            initials.invalidate();

            name.setText(cliente);
            initials.setText(AppUtils.getInitials(cliente));
        }

        loadAudiencias();

        setCargaState(local.DataInicioCarga != null);

        if (local.getParteContraria() != null && !local.getParteContraria().equals(""))
            cardParteContraria.setVisibility(View.VISIBLE);
        else
            cardParteContraria.setVisibility(View.GONE);

        if (local.ResponsavelCarga != null && !local.ResponsavelCarga.equals(""))
        {
            String f = AppUtils.formatDateTime(j(), local.DataInicioCarga);
            emCargaText.setText(w().getString(R.string.carga_com, f, local.ResponsavelCarga));
        }
        else
            emCargaText.setText(AppUtils.formatDateTime(j(), local.DataInicioCarga));

        return local;
    }

    public final void loadAudiencias()
    {
        database.initDaos();
        ArrayList<AudienciaTO> audiencias = database.fileDao.getAudienciasProcesso(idProcesso);
        database.cleanup();

        audienciasLayout.removeAllViews();

        for (AudienciaTO audiencia : audiencias)
        {
            Context context = j();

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
            p.c.a.o.b format = p.c.a.o.a.c("MMM");

            dia.setText(String.valueOf(ldt.F()));
            mes.setText(format.d(ldt));
            ano.setText(String.valueOf(ldt.N()));

            exat.setText(AppUtils.describeTimeUntil(n(), audiencia.DataAudiencia));

            Pair tconfig = AudienciaFormatter.getTipoStyle(n(), audiencia.Tipo);

            if (!((String) tconfig.first).equals(""))
            {
                tipo.setText((String) tconfig.first);
                tipo.setBackgroundColor(Color.parseColor((String) tconfig.second));
            }

            String info1 = AudienciaFormatter.formatAudienciaTime(n(), audiencia.DataAudiencia, audiencia.DuracaoMinutos, true);
            info.setText(info1);

            view.setOnClickListener(new LinkClickListener(this, audiencia.Uid));
        }

        if (audiencias.size() > 0)
            cardAudiencias.setVisibility(View.VISIBLE);
        else
            cardAudiencias.setVisibility(View.GONE);
    }

    public void refreshProcesso()
    {
        if (fabMenu != null)
            fabMenu.a(false);

        processo = loadProcesso();
        setCargaState(processo.DataInicioCarga != null);
    }

    public final void openCamera()
    {
        CalendarSettings.AvisosPreferences avisoOnce = CalendarSettings.AvisosPreferences.AVISOS_RESOLUCAOFOTO;
        if (!CalendarSettings.isAvisoShown(avisoOnce))
        {
            AppUtils.showHtmlDialog(j(), "info_config_resolucao.html", C(R.string.ok), null);
            CalendarSettings.setAvisoShown(avisoOnce, true);
        }

        Bundle arguments = new Bundle();
        arguments.putString("idProcesso", this.idProcesso);

        Fragment frag = new CameraFragment();
        frag.w0(arguments);

        f.m.b.r o = j().o();
        f.m.b.a action = new f.m.b.a(o);
        action.g(com.karumi.dexter.R.id.container, frag, "CAMERAFRAG", 1);
        action.c("CAMERAFRAG");
        action.e();
    }


    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppUtils.logEvent(null, "VisualizacaoProcessoFragment", "Telas", "Telas");
        this.title = C(R.string.processo);

        if (!p.b.a.c.b().f(this))
            p.b.a.c.b().k(this);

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
        h.j.b.b editIcon = new h.j.b.b(j(), GoogleMaterial.a.gmd_edit);
        editIcon.d(Color.WHITE);
        fabEditar.setIconDrawable(editIcon);
        fabEditar.setOnClickListener(new OpenProcessListener(this));

        if (AppUtils.hasPdfViewer(j()))
            setViewVisible(openPdfButton, true);
        else
            setViewVisible(openPdfButton, false);

        cardProcesso.setOnLongClickListener(new CopyTextListener(this));

        if (openPdfButton != null)
        {
            h.j.b.b pdfIcon = new h.j.b.b(j(), FontAwesome.a.faw_file_pdf_o);
            pdfIcon.d(Color.WHITE);
            openPdfButton.setIconDrawable(pdfIcon);
            openPdfButton.setOnClickListener(new PdfMenuListener(this));
        }

        if (cargaButton != null)
            cargaButton.setOnClickListener(new ToggleClickListener(this));

        h.j.b.b globeIcon = new h.j.b.b(j(), FontAwesome.a.faw_globe);
        globeIcon.d(Color.WHITE);
        webLinkButton.setIconDrawable(globeIcon);
        webLinkButton.setOnClickListener(new ConditionalOpenListener(this));

        Bundle args = this.g;
        if (args != null)
        {
            idProcesso = args.getString("id");
            noChangesAllowed = args.getBoolean("noChangesAllowed", false);

            processo = loadProcesso();

            if (processo.IsOutOfSync)
            {
                f.b.c.i_2.a ab = new f.b.c.i_2.a(self.n());
                ab.g(R.string.sincronizacao);
                ab.b(R.string.msgsincoutofsync);
                ab.d(R.string.msgsincignorar, null);
                ab.e(R.string.msgsincmanter, new ClearOutOfSyncListener(this));
                ab.c(R.string.msgsincreceber, new ForceReceiveListener(this));
                ab.h();
            }
        }
        else
            processo = new ProcessoTO();

        x0(true);

        return rootView;
    }

    @Override
    public void T()
    {
        if (p.b.a.c.b().f(this))
            p.b.a.c.b().m(this);

        this.E = true;
    }

    @Override
    public boolean b0(MenuItem item)
    {
        int i = item.getItemId();
        if (i == R.id.mnuAndamentoProcesso)
        {
            String idp = idProcesso != null ? idProcesso : "";
            Fragment newFragment = new AndamentoListFragment();
            Bundle args = new Bundle();
            args.putString("idProcesso", idp);
            newFragment.w0(args);

            f.m.b.r manager = j().o();
            f.m.b.a transaction = new f.m.b.a(manager);
            transaction.h(R.anim.slide_in_right, R.anim.slide_out_left,
                          R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.g(com.karumi.dexter.R.id.container, newFragment, "AndamentoList", 1);
            transaction.c(null);
            transaction.e();

            return false;
        }
        else if (i == R.id.mnuAnotacaoProcesso)
        {
            String idp = idProcesso != null ? idProcesso : "";

            Fragment newFragment = new AnotacaoListFragment();
            Bundle args = new Bundle();
            args.putString("idProcesso", idp);
            newFragment.w0(args);

            f.m.b.r manager = j().o();
            f.m.b.a transaction = new f.m.b.a(manager);
            transaction.h(R.anim.slide_in_right, R.anim.slide_out_left,
                          R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.g(com.karumi.dexter.R.id.container, newFragment, "SANOTACAOLIST", 1);
            transaction.c("SANOTACAOLIST");
            transaction.e();

            return false;
        }
        else if (i == R.id.mnuFinanceiroProcesso)
        {
            AccountUtils.openFinanceiro(j(), idProcesso, null);
            return false;
        }
        else if (i == R.id.mnuApagarProcesso)
        {
            f.b.c.i_2.a ab = new f.b.c.i_2.a(j());
            ab.g(R.string.qstExclusao);
            ab.b(R.string.qstApagarProcesso);
            ab.e(R.string.sim, new DeleteProcessoListener(j(), processo, false, mainActivity));
            ab.c(R.string.nao, null);
            ab.h();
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
            newFragment.w0(args);

            f.m.b.r manager = j().o();
            f.m.b.a transaction = new f.m.b.a(manager);
            transaction.h(R.anim.slide_in_right, R.anim.slide_out_left,
                          R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.g(com.karumi.dexter.R.id.container, newFragment, "SFOTOBROWSER", 1);
            transaction.c(null);
            transaction.e();

            return false;
        }
        else if (i == R.id.mnuFotoProcesso)
        {
            Boolean hasCamera = !AppUtils.hasPermission(n(), Manifest.permission.CAMERA);
            Boolean hasStorage = !AppUtils.hasPermission(n(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (hasCamera && hasStorage)
            {
                f.h.b.a.c(j(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        78);

                return false;
            }
            else if (hasCamera)
            {
                f.h.b.a.c(j(),
                        new String[]{Manifest.permission.CAMERA},
                        79);

                return false;
            }
            else if (hasStorage)
            {
                f.h.b.a.c(j(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        77);

                return false;
            }

            openCamera();

            return false;
        }

        return false;
    }

    @Override
    public void f0(Menu menu)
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
                if (j().getPackageManager() != null && !j().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                    fotoItem.setVisible(false);
            }
            catch (Exception ex)
            {
                fotoItem.setVisible(false);
            }
        }

        String targetFilename = AppUtils.getPdfDir(j()).getAbsolutePath() +
                File.separator +
                idProcesso + ".pdf";
        File targetFile = new File(targetFilename);
        if (targetFile.exists())
            setViewVisible(openPdfButton, true);
        else
            setViewVisible(openPdfButton, false);

        if (noChangesAllowed)
        {
            if (deleteItem != null)
                deleteItem.setVisible(false);
        }
    }

    @Override
    public void h0(int requestCode, String permissions[], int[] grantResults)
    {
        Boolean hasCamera = AppUtils.hasPermission(n(), Manifest.permission.CAMERA);
        Boolean hasStorage = AppUtils.hasPermission(n(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int granted = 0;

        if ((requestCode == 79))
        {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                if (hasCamera && hasStorage)
                {
                    AppUtils.showSnackbar(j(), R.string.permissaoconcedida);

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
                    AppUtils.showSnackbar(j(), R.string.permissaoconcedida);

                    openCamera();
                }
            }
        }
        else if ((requestCode == 78))
        {
            if (grantResults.length == 2)
            {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) granted++;
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) granted++;
            }

            if (granted == 2)
            {
                AppUtils.showSnackbar(j(), R.string.permissaoconcedida);

                openCamera();
            }
        }
    }

    @p.b.a.l_2
    public void onEvent(EvtBusMessage msg)
    {
        if (msg.code == EventType.ALTERACAO_PROCESSO ||
            msg.code == EventType.ALTERACAO_CARGA)
        {
            processo = loadProcesso();
        }

        if (msg.code == EventType.SYNC_ALTERACAO_PROCESSO)
        {
            if (idProcesso != null && idProcesso.equals(msg.strInfo))
                self.j().runOnUiThread(self::refreshProcesso);
        }

        if (msg.code == EventType.ALTERACAO_AUDIENCIA)
            loadAudiencias();
    }
}
