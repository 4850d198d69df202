package app.installment.ui;

import android.view.View;

import com.solrerel.advogadoag.component.EvtBusMessage;

import app.types.EventType;
import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;

public final class SaveClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;

	@Override
	public final void onClick(View view) {
		dialog.installment.amount = AppUtils.isBlank(dialog.valueEdit.getText().toString()) ? 0 : AppUtils.parseCurrency(dialog.valueEdit.getText().toString());
		dialog.installment.paid = dialog.paidToggle.isChecked();
		if (!dialog.installment.paid) dialog.installment.paymentDate = null;

		EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_PARCELAS, dialog.self));
		dialog.self.dismiss();
	}

	public SaveClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
	}
}
