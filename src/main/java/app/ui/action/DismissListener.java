/*
 * Dialog button handler that dismisses the dialog and then calls the callback with null, skipping
 * either step when its target is null.
 */
package app.ui.action;

import android.content.DialogInterface;

import app.callback.Callback;

public final class DismissListener implements DialogInterface.OnClickListener {
	public final Callback callback;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        Callback callback = this.callback;
		if (dialog!=null) {
	        dialog.dismiss();
	    }
		if (callback!=null) {
			callback.onResult(null);
	    }
	}

	public DismissListener(Callback callback) {
		super();
		this.callback = callback;
	}
}
