package app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.solrerel.advogadoag.BackupActivity;
import com.solrerel.advogadoag.R;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class RestoreBackupListener implements DialogInterface.OnClickListener {
  public final BackupActivity activity;

  public final h.h.a.b.e.h_2 buffer;

  public RestoreBackupListener(BackupActivity activity, h.h.a.b.e.h_2 resources) {
    this.activity = activity;
    this.buffer = resources;
  }

  @Override public void onClick(DialogInterface dialog, int i) {
        BackupActivity activity = this.activity;
        h.h.a.b.e.h_2 buffer = this.buffer;
        Objects.requireNonNull(activity);
        h.h.a.b.e.h_2.a mCachedMetadataBufferInfo = buffer.c;
        if (mCachedMetadataBufferInfo == null || mCachedMetadataBufferInfo.b != i) {
          h.h.a.b.e.h_2.a mCachedMetadataBufferInfo2 = new h.h.a.b.e.h_2.a(buffer.b, i);
          buffer.c = mCachedMetadataBufferInfo2;
          mCachedMetadataBufferInfo = mCachedMetadataBufferInfo2;
        }
        DriveId driveId = mCachedMetadataBufferInfo.b(h.h.a.b.h.g.s1.a);
        activity.restoreProgressDialog = new ProgressDialog(activity.activity);
        activity.restoreProgressDialog.setTitle(activity.getText(R.string.processando));
        activity.restoreProgressDialog.setMessage(activity.getText(R.string.restoreIniciado));
        activity.restoreProgressDialog.setCancelable(false);
        activity.restoreProgressDialog.setIndeterminate(true);
        activity.restoreProgressDialog.show();
        h.h.a.b.e.f_2 resourceClient = activity.driveResourceClient;
        if (resourceClient == null) {
          Log.w("ADVAG: ", "Erro - no mDriveResourceClient");
        } else {
          h.h.a.b.l.g_2 task;
          if (driveId.e == 1) {
            throw new IllegalStateException("This DriveId corresponds to a folder. Call asDriveFolder instead.");
          }
          h.h.a.b.h.g.i_2 mDriveId2 = new h.h.a.b.h.g.i_2(driveId);
          // 268435456 opens the file read-only
          h.h.a.b.h.g.l_2 mMetadata2 = new h.h.a.b.h.g.l_2(mDriveId2, 268435456);

          task = ((h.h.a.b.h.g.k_2) resourceClient).b(0, mMetadata2);
          BackupRestoreContinuation continuation = new BackupRestoreContinuation(activity);
          h.h.a.b.l.d0 d0 = (h.h.a.b.l.d0) task;
          Objects.requireNonNull(d0);
          Executor executor = h.h.a.b.l.i_2.a;
          h.h.a.b.l.g_2 taskTask = d0.h(executor, continuation);
          RestoreFailureCallback callback = new RestoreFailureCallback(activity);
          ((h.h.a.b.l.d0) taskTask).c(executor, callback);
        }
  }
}
