/*
 * Closes the installment dialog without copying any edits into the installment or posting an
 * event.
 */
package app.installment.ui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;

	@Override
	public final void onClick(View view) {
		dialog.self.dismiss();
	}

	public CancelClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
	}
}
