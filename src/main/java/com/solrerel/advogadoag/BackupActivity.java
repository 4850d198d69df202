package com.solrerel.advogadoag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.TaskExecutors;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.types.EventType;
import app.ui.BackupButtonListener;
import app.ui.BackupErrorListener;
import app.ui.BackupListFetchedListener;
import app.ui.BackupUploadContinuation;
import app.ui.BaseActivity;
import app.ui.ImportBluetoothListener;
import app.ui.IntentSenderListener;
import app.ui.action.AppUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Backup e restauração do banco: no aparelho, arquivo de sincronização recebido por Bluetooth e Google Drive.
 */
public class BackupActivity extends BaseActivity {

    public interface BackupHelper {
        interface Callback {
        }
    }

    public BackupActivity activity;
    public ProgressDialog syncProgressDialog;
    public ProgressDialog restoreProgressDialog;
    public File syncFile;
    public DriveClient driveClient;
    public DriveResourceClient driveResourceClient;
    public Button btnRestaurarSync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_backup);

        AppUtils.logEvent(null, "BackupActivity", "Telas", "Telas");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackupButtonListener(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.backup);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        // Google Drive: conta padrão do aparelho
        GoogleSignInAccount account = GoogleSignInAccount.createDefault();
        driveClient = Drive.getDriveClient(this, account);
        driveResourceClient = Drive.getDriveResourceClient(this, account);

        BackupButtonListener listener = new BackupButtonListener(this);
        findViewById(R.id.btnBackupLocal).setOnClickListener(listener);
        findViewById(R.id.btnRestaurarLocal).setOnClickListener(listener);
        findViewById(R.id.btnBackupDrive).setOnClickListener(listener);
        findViewById(R.id.btnRestaurarDrive).setOnClickListener(listener);
        findViewById(R.id.btnImportarBluetooth).setOnClickListener(new ImportBluetoothListener(this));
        btnRestaurarSync = (Button) findViewById(R.id.btnRestaurarSync);
        btnRestaurarSync.setOnClickListener(listener);
        setSyncFileFound(false);
    }

    public void setSyncFileFound(boolean found) {
        btnRestaurarSync.setEnabled(found);
    }

    public void showMessage(int title, CharSequence message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setPositiveButton(R.string.ok, null);
        dlg.show();
    }

    public void backupLocal() {
        AppUtils.logEvent("funcionalidade", "Backup Local", "Backup", "Funcionalidade");
        String path = AppUtils.createBackupFile(false, false);
        if (path.equals(""))
            showMessage(R.string.erro, getText(R.string.infoErroBackup));
        else
            showMessage(R.string.informacao, getString(R.string.infoBackupRealizado, path));
    }

    public void restoreLocal(boolean isSync) {
        AppUtils.logEvent("funcionalidade", isSync ? "Restore Sync" : "Restore Local", "Backup", "Funcionalidade");
        showRestoreResult(AppUtils.restoreBackup(isSync));
    }

    public void showRestoreResult(boolean restored) {
        if (restored) {
            showMessage(R.string.informacao, getText(R.string.infoRestoreRealizado));
            EventBus.getDefault().post(new EvtBusMessage(EventType.FORCAR_RECALCULO_QTDS));
        } else {
            showMessage(R.string.erro, getText(R.string.infoErroRestore));
        }
    }

    public void backupToDrive() {
        AppUtils.logEvent("funcionalidade", "Backup Drive", "Backup", "Funcionalidade");
        String path = AppUtils.createBackupFile(false, false);
        if (path.equals("")) {
            showMessage(R.string.erro, getText(R.string.infoErroBackup));
            return;
        }
        driveResourceClient.createContents()
                .continueWithTask(TaskExecutors.MAIN_THREAD, new BackupUploadContinuation(this, new File(path)))
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new IntentSenderListener(this))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, new BackupErrorListener(this));
    }

    public void restoreFromDrive() {
        AppUtils.logEvent("funcionalidade", "Restore Drive", "Backup", "Funcionalidade");
        driveResourceClient.query(new Query.Builder().build())
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new BackupListFetchedListener(this))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, new BackupErrorListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2505 && resultCode == RESULT_OK) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(R.string.informacao);
            dlg.setMessage(R.string.infoBackupEnviado);
            dlg.setPositiveButton(R.string.ok, null);
            dlg.show();
        }
    }
}
