package app.installment.ui;

import android.view.View;

import com.solrerel.advogadoag.component.EvtBusMessage;

import app.types.EventType;
import app.ui.action.AppUtils;

public final class SaveClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;

	@Override
	public final void onClick(View view) {
		dialog.installment.amount = AppUtils.parseCurrency(dialog.valueEdit.getText().toString());
		dialog.installment.paid = dialog.paidToggle.isChecked();
		if (!dialog.installment.paid) dialog.installment.paymentDate = null;

		p.b.a.c.b().g(new EvtBusMessage(EventType.ALTERACAO_PARCELAS, dialog.self));
		dialog.self.dismiss();
	}

	public SaveClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
	}
}
