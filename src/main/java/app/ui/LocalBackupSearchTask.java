package app.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

import java.io.File;

public class LocalBackupSearchTask extends AsyncTask<Void, Void, Void> {
    public final BackupActivity activity;
    public File arquivoSincro;
    public boolean encontrou = false;

    public LocalBackupSearchTask(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        File raizSistema;
        try {

            raizSistema = Environment.getRootDirectory();
            this.arquivoSincro = AppUtils.findSyncFile(raizSistema);
            if (this.arquivoSincro == null) {
                raizSistema = Environment.getDownloadCacheDirectory();
                this.arquivoSincro = AppUtils.findSyncFile(raizSistema);
            }
            if (this.arquivoSincro == null) {
                raizSistema = Environment.getExternalStorageDirectory();
                this.arquivoSincro = AppUtils.findSyncFile(raizSistema);
            }
            this.encontrou = (this.arquivoSincro != null);

        } catch (Exception exception) {
            AppUtils.reportException(exception);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (this.activity.syncProgressDialog != null) {
            this.activity.syncProgressDialog.dismiss();
            if (this.encontrou) {
                File diretorio = Environment.getExternalStorageDirectory();
                File local = new File(diretorio.getAbsolutePath() + "//AdvogadoAg", "AdvogadoAg.sync.bin");
                File arquivoDestino = this.arquivoSincro.renameTo(local) ? local : null;
                if (arquivoDestino == null) {
                    this.encontrou = false;
                } else {
                    this.activity.setSyncFileFound(true);
                    this.activity.syncFile = arquivoDestino;
                }
            }
            if (!this.encontrou) {
                AppUtils.showSnackbar(this.activity.activity, R.string.naoEncontrouArquivoSincro);
            }
        }
    }

    @Override
    public void onPreExecute() {
        this.activity.syncProgressDialog = new ProgressDialog(this.activity.activity);
        this.activity.syncProgressDialog.setTitle(this.activity.getText(R.string.processando));
        this.activity.syncProgressDialog.setMessage(this.activity.getText(R.string.sincronizacaoIniciada));
        this.activity.syncProgressDialog.setCancelable(false);
        this.activity.syncProgressDialog.setIndeterminate(true);
        this.activity.syncProgressDialog.show();
    }
}
