package com.solrerel.advogadoag.modulo.arquivo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.arquivo.BackButtonListener;
import app.arquivo.OpenDocumentListener;
import app.arquivo.UploadResultObserver;
import app.fees.UploadParams;
import app.types.EventType;
import app.ui.BaseActivity;
import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Envio de documentos ao servidor (somente contas online).
 */
public class ArquivoActivity extends BaseActivity {

    public ArquivoActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_arquivo);

        AppUtils.logEvent(null, "ArquivoActivity", "Telas", "Telas");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.arquivos_menu);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        Button btnEnviar = (Button) findViewById(R.id.btnEnviarArquivo);
        btnEnviar.setOnClickListener(new OpenDocumentListener(this));

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String getFileName(Uri uri) {
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                name = cursor.getString(0);
        } catch (Exception e) {
            name = null;
        }
        return name != null ? name : uri.getLastPathSegment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 42 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            AppUtils.showSnackbar(this, R.string.msgAguardeEnviandoArquivo);
            AppUtils.startUpload(this, new UploadParams(uri, getFileName(uri)), new UploadResultObserver(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvtBusMessage event) {
        if (event.code == EventType.ERRO_ENVIO_ARQUIVO)
            AppUtils.showSnackbar(this, R.string.infoErroArquivoUploadGeneric);
        else if (event.code == EventType.ERRO_ENVIO_ARQUIVO_CONTANAOEXISTE)
            AppUtils.showSnackbar(this, R.string.infoErroArquivoContaNaoExiste);
        else if (event.code == EventType.ERRO_ENVIO_ARQUIVO_JAEXISTE)
            AppUtils.showSnackbar(this, R.string.infoErroArquivoJaExiste);
    }
}
