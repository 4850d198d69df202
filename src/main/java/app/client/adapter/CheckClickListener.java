/*
 * On a checkbox click, flips the import flag of the client at a fixed list position and sets the
 * box to match.
 */
package app.client.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.solrerel.advogadoag.database.Model.ClienteTO;

public final class CheckClickListener implements View.OnClickListener {
	public final ClientAdapter adapter;
	public final int position;

	public CheckClickListener(ClientAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// "X" marks the contact chosen for the import, "-" one left out
		ClienteTO client = this.adapter.clients.get(this.position);
		// Any Tipo other than "X" counts as unchecked and becomes "X". The position is fixed when
		// the listener is made, so it must still match the list.
		client.Tipo = client.Tipo.equals("X") ? "-" : "X";
		((CheckBox) v).setChecked(client.Tipo.equals("X"));
	}
}
