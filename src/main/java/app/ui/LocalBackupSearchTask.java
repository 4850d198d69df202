/*
 * Background search for a local sync file: a non-cancelable progress dialog is shown first, the
 * worker looks in three storage roots, and on completion the found file is moved or copied into
 * the AdvogadoAg folder on external storage and handed to BackupActivity. arquivoSincro and
 * encontrou carry the result from the worker to the UI step.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class LocalBackupSearchTask extends AsyncTask<Void, Void, Void> {
    public final BackupActivity activity;
    public File arquivoSincro;
    /**
     * Set only in doInBackground; read and possibly reset to false in onPostExecute.
     */
    public boolean encontrou = false;

    public LocalBackupSearchTask(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        File raizSistema;
        try {

            // Roots are tried in order system, download cache, external storage; the first that
            // yields a file wins.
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
        // All result handling sits inside this check, so without the dialog nothing is reported.
        if (this.activity.syncProgressDialog != null) {
            this.activity.syncProgressDialog.dismiss();
            if (this.encontrou) {
                File diretorio = Environment.getExternalStorageDirectory();
                File local = new File(diretorio.getAbsolutePath() + "//AdvogadoAg", "AdvogadoAg.sync.bin");
                local.getParentFile().mkdirs();
                // renameTo is tried first; copyTo runs only when the move fails. Either way local
                // becomes the target.
                File arquivoDestino = this.arquivoSincro.renameTo(local) || copyTo(local) ? local : null;
                if (arquivoDestino == null) {
                    // Clearing encontrou sends a failed move and copy to the same snackbar as a
                    // missing file.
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

    // o arquivo achado em outro volume (ou só de leitura) é copiado para a pasta do app
    private boolean copyTo(File local) {
        // Both channels are closed by try-with-resources; on IOException the error is reported and
        // false makes the caller give up.
        try (FileChannel src = new FileInputStream(this.arquivoSincro).getChannel();
             FileChannel dst = new FileOutputStream(local).getChannel()) {
            dst.transferFrom(src, 0, src.size());
            return true;
        } catch (IOException e) {
            AppUtils.reportException(e);
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        // The dialog is stored on the activity so onPostExecute can dismiss it later.
        this.activity.syncProgressDialog = new ProgressDialog(this.activity.activity);
        this.activity.syncProgressDialog.setTitle(this.activity.getText(R.string.processando));
        this.activity.syncProgressDialog.setMessage(this.activity.getText(R.string.sincronizacaoIniciada));
        this.activity.syncProgressDialog.setCancelable(false);
        this.activity.syncProgressDialog.setIndeterminate(true);
        this.activity.syncProgressDialog.show();
    }
}
