package app.client.adapter;

import android.view.View;
import android.widget.CheckBox;

public final class ClientSelectHolderListener implements ClientSelectHolder.ClientSelectListener {
	public final ClientAdapter adapter;
	public final CheckBox checkBox;

	public ClientSelectHolderListener(ClientAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	public final void onSelect(View view, String uid, boolean longClick) {
		if (this.adapter.selectable) {
			// a tap on the row works as a tap on its box
			this.checkBox.performClick();
		} else {
			this.adapter.selectionListener.onResult(uid);
		}
	}
}
