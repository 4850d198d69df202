package app.installment.ui;

import android.util.Log;
import android.view.View;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public class DueDateClickListener implements View.OnClickListener {
	public final ParcelaDialog dialog;
	public final h.e.a.b.b picker;

	@Override
	public void onClick(View v) {
		this.picker.H0 = false;
		this.picker.m0 = null;
		this.picker.O0(1910, new LocalDateTime().getYear() + 10);
		this.picker.I0 = true;

		this.picker.K0(new DueDateListener(this), this.dialog.dueYear, this.dialog.dueMonth - 1, this.dialog.dueDay, false);

		if (this.dialog.activity instanceof f.b.c.j_2) {
			try {
				f.b.c.j_2 activity = (f.b.c.j_2) this.dialog.activity;
				this.picker.I0(activity.o(), "TAG_DLG_PARCELA1");
			} catch (Exception e) {
				AppUtils.reportException(e);
			}
		} else {
			Log.e("ADVAG", "Activity chegou inesperada...");
		}
	}

	public DueDateClickListener(ParcelaDialog dialog) {
		this.dialog = dialog;
		this.picker = h.e.a.b.b.L0(null, dialog.dueYear, dialog.dueMonth - 1, dialog.dueDay, false);
	}
}
