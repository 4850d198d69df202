/*
 * Marks the dialog as deleted, posts an EXCLUSAO_PARCELAS event carrying the dialog, then closes
 * it. The flag is set first so subscribers can read it from the posted dialog.
 */
package app.installment.ui;

import android.view.View;

import com.solrerel.advogadoag.component.EvtBusMessage;

import app.types.EventType;

import org.greenrobot.eventbus.EventBus;

public final class DeleteClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;

	@Override
	public final void onClick(View view) {
		dialog.self.deleted = true;
		EventBus.getDefault().post(new EvtBusMessage(EventType.EXCLUSAO_PARCELAS, dialog.self));
		dialog.self.dismiss();
	}

	public DeleteClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
	}
}
