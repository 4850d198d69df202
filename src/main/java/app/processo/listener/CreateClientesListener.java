/*
 * Positive-button handler of the unknown-client dialog: it stores each listed name that has no
 * client yet as a new client. Then it saves the process and leaves the screen through the
 * fragment.
 */
package app.processo.listener;

import android.content.DialogInterface;

import com.solrerel.advogadoag.database.Model.ClienteTO;

import app.types.SyncMode;

import java.util.Iterator;
import java.util.List;

public final class CreateClientesListener implements DialogInterface.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public final List clienteNomes;

   public CreateClientesListener(ProcessoDetalheFragment fragment, List clienteNomes) {
      this.fragment = fragment;
      this.clienteNomes = clienteNomes;
   }

   @Override
   public final void onClick(DialogInterface di, int n) {
      ProcessoDetalheFragment self = this.fragment;
      List clienteNames = this.clienteNomes;

      Iterator iterator = clienteNames.iterator();

      while (iterator.hasNext()) {
         String clienteNome = (String) iterator.next();

         // self.database was set by onOptionsItemSelected before this dialog was shown, so it is
         // not fetched again here.
         ClienteTO elem = self.database.clienteDao.findClienteByNome(clienteNome);
         if (elem == null) {
            ClienteTO novoCliente = new ClienteTO();
            novoCliente.Nome = clienteNome;
            // New clients get SyncMode.NotOutOfSync, the same mode saveProcesso uses for the
            // process.
            self.database.clienteDao.saveCliente(novoCliente, SyncMode.NotOutOfSync);
         }
      }

      // The process is saved only after the clients exist, and finishSave then pops the screen.
      self.saveProcesso();
      self.finishSave();
   }
}
