/*
 * Opens the edit dialog of the ParcelaView it was built with when the edit button is tapped.
 */
package app.installment.ui;

import android.view.View;

public final class ParcelaEditClickListener implements View.OnClickListener {
	public final ParcelaView parcela;

	@Override
	public final void onClick(View view) {
		parcela.showEditDialog();
	}

	public ParcelaEditClickListener(ParcelaView parcela) {
		this.parcela = parcela;
	}
}
