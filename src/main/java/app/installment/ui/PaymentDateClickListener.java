package app.installment.ui;

import android.util.Log;
import android.view.View;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public class PaymentDateClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;
	public final h.e.a.b.b picker;

	@Override
	public void onClick(View v) {
		this.picker.H0 = false;
		this.picker.m0 = null;
		this.picker.O0(1910, new LocalDateTime().getYear() + 10);
		this.picker.I0 = true;

		this.picker.K0(new PaymentDateListener(this), this.dialog.paymentYear, this.dialog.paymentMonth - 1, this.dialog.paymentDay, false);

		if (this.dialog.activity instanceof f.b.c.j_2) {
			try {
				f.b.c.j_2 activity = (f.b.c.j_2) this.dialog.activity;
				this.picker.I0(activity.o(), "TAG_DLG_PARCELA2");
			} catch (Exception e) {
				AppUtils.reportException(e);
			}
		} else {
			Log.e("ADVAG", "Activity chegou inesperada...");
		}

	}

	public PaymentDateClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
		this.picker = h.e.a.b.b.L0(null, this.dialog.paymentYear, this.dialog.paymentMonth - 1, this.dialog.paymentDay, false);
	}
}
