/*
 * Copies the dialog's edits into the installment, posts an ALTERACAO_PARCELAS event with the
 * dialog and closes it.
 */
package app.installment.ui;

import android.view.View;

import com.solrerel.advogadoag.component.EvtBusMessage;

import app.types.EventType;
import app.ui.action.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDateTime;

public final class SaveClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;

	@Override
	public final void onClick(View view) {
		// as datas escolhidas só passam para a parcela ao confirmar
		if (dialog.paymentCalendar != null) dialog.installment.setDueDate(dialog.paymentCalendar);
		if (dialog.dueCalendar != null) dialog.installment.paymentDate = new LocalDateTime(dialog.dueCalendar);
		// A blank value field stores 0; otherwise the formatted text is parsed back to a number.
		dialog.installment.amount = AppUtils.isBlank(dialog.valueEdit.getText().toString()) ? 0 : AppUtils.parseCurrency(dialog.valueEdit.getText().toString());
		dialog.installment.paid = dialog.paidToggle.isChecked();
		// An unpaid installment loses its payment date, even one just picked in the dialog.
		if (!dialog.installment.paid) dialog.installment.paymentDate = null;

		// Posted after the installment is updated, so subscribers see the new values.
		EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_PARCELAS, dialog.self));
		dialog.self.dismiss();
	}

	public SaveClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
	}
}
