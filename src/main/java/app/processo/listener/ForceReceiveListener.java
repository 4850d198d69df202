/*
 * Dialog-button handler that clears the process's out-of-sync flag and saves it with
 * SyncMode.ForceReceive. It then shows an information dialog whose single OK button just closes
 * it.
 */
package app.processo.listener;

import android.content.DialogInterface;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import app.database.DatabaseManager;
import app.types.SyncMode;

import androidx.appcompat.app.AlertDialog;

public final class ForceReceiveListener implements DialogInterface.OnClickListener {
   public final ProcessoDetailFragment fragment;

   public ForceReceiveListener(ProcessoDetailFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ProcessoDetailFragment self = this.fragment;
      DatabaseManager database = DatabaseManager.getInstance(self.getActivity());
      database.initDaos();

      ProcessoTO processo = self.processo;
      // The flag is cleared on the in-memory object before the save, so the stored record carries
      // the cleared value.
      processo.IsOutOfSync = false;
      database.processoDao.saveProcesso(processo, SyncMode.ForceReceive);

      AlertDialog.Builder dialogo = new AlertDialog.Builder(self.self.getContext());
      dialogo.setMessage(R.string.msgsincinfoandamento);
      dialogo.setPositiveButton(R.string.ok, null);
      dialogo.show();
   }
}
