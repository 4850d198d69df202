/*
 * Search-button handler of one client box: it loads every stored client, shows their names in a
 * pick list and writes the chosen name into that box's name field. The names array built here goes
 * both to the dialog and to ClienteItemSelectListener, so each clicked index maps to the name
 * shown at that position.
 */
package app.processo.listener;

import android.view.View;
import android.widget.EditText;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.ClienteTO;

import app.database.DatabaseManager;
import app.ui.ClientBoxView2;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public final class ClientePickerListener implements android.view.View.OnClickListener {
   public final ProcessoDetalheFragment fragment;

   public final ClientBoxView2 clienteView;

   public ClientePickerListener(ProcessoDetalheFragment fragment, ClientBoxView2 clienteView) {
      this.fragment = fragment;
      this.clienteView = clienteView;
   }

   @Override
   public final void onClick(View it) {
      ProcessoDetalheFragment self = this.fragment;
      ClientBoxView2 clienteView = this.clienteView;

      EditText clienteEdit = clienteView.nameField;
      // The manager is stored on the fragment, and its DAOs are initialised before clienteDao is
      // read.
      self.database = DatabaseManager.getInstance(self.getActivity());
      self.database.initDaos();

      ArrayList<ClienteTO> clientes = self.database.clienteDao.listClientes(null, false);

      ArrayList<String> nomesClientes = new ArrayList<>();

      // Names keep the order in which listClientes returns the clients, so the dialog rows follow
      // that order.
      for (int i = 0; i < clientes.size(); ++i) {
         String nome = clientes.get(i).Nome;
         nomesClientes.add(nome);
      }

      CharSequence[] items = nomesClientes.toArray(new CharSequence[nomesClientes.size()]);
      AlertDialog.Builder dialogo = new AlertDialog.Builder(self.getActivity());
      dialogo.setTitle(R.string.infoSelecioneCliente);
      ClienteItemSelectListener listener = new ClienteItemSelectListener(clienteEdit, items);
      dialogo.setItems(items, listener);
      dialogo.show();
   }
}
