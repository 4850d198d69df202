/*
 * Compound row showing one installment's amount, due date, weekday and paid marker. An edit button
 * opens a ParcelaDialog filled from the installment, and the dialog writes changes back to the
 * installment on confirm. bindData draws the row from the installment's current fields.
 */
package app.installment.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerel.advogadoag.R;

import org.joda.time.LocalDateTime;

import app.callback.Listener;
import app.fees.Installment;
import app.ui.action.AppUtils;

public class ParcelaView extends LinearLayout implements Listener {
	public Installment installment;
	public TextView valueText, dueDateText, weekdayText, paidText;
	public ImageButton editButton;
	public Activity activity;

	public void setPreviousParcela(ParcelaView parcela) {
	}

	public void setNextParcela(ParcelaView parcela) {
	}

	public ParcelaView(Activity context, Listener listener, Installment installment) {
		super(context);

		this.installment = installment;
		this.activity = context;

		Activity parent = (Activity) getContext();
		parent.getLayoutInflater().inflate(R.layout.compound_parcela, this);

		this.valueText = (TextView) findViewById(R.id.txtCmpValorParcela);
		this.dueDateText = (TextView) findViewById(R.id.txtCmpDataVencimento);
		this.weekdayText = (TextView) findViewById(R.id.txtCmpDiaSemana);
		this.paidText = (TextView) findViewById(R.id.txtCmpPago);
		this.editButton = (ImageButton) findViewById(R.id.btnCmpEdit);

		bindData();

		editButton.setOnClickListener(new ParcelaEditClickListener(this));
	}

	/**
	 * Fills the dialog before attaching the date listeners, because each listener builds its
	 * picker from the dialog's date fields in its constructor.
	 */
	public void showEditDialog() {
		ParcelaDialog dialog = new ParcelaDialog(this.activity);
		dialog.installment = this.installment;

		dialog.numberText.setText(String.valueOf(installment.number));

		dialog.valueEdit.setText(AppUtils.formatCurrency("", Float.valueOf(installment.amount)));

		dialog.paidToggle.setChecked(installment.paid);

		// The installment's payment date goes to the dialog's due fields and paymentDateView, and
		// its due date goes to the payment fields and dueDateView. DueDateListener,
		// PaymentDateListener and SaveClickListener keep the same pairing. With no payment date,
		// the due fields keep today's date from the dialog constructor.
		if (installment.paymentDate != null) {
			dialog.dueDay = installment.paymentDate.getDayOfMonth();
			dialog.dueMonth = installment.paymentDate.getMonthOfYear();
			dialog.dueYear = installment.paymentDate.getYear();

			dialog.paymentDateView.setText(AppUtils.formatDateTimeLocale(dialog.getContext(),
					AppUtils.createDateTime(dialog.dueYear, dialog.dueMonth, dialog.dueDay, 0, 0)));
		}

		if (installment.dueDate != null) {
			dialog.paymentDay = installment.dueDate.getDayOfMonth();
			dialog.paymentMonth = installment.dueDate.getMonthOfYear();
			dialog.paymentYear = installment.dueDate.getYear();

			dialog.dueDateView.setText(AppUtils.formatDateTimeLocale(dialog.getContext(),
					AppUtils.createDateTime(dialog.paymentYear, dialog.paymentMonth, dialog.paymentDay, 0, 0)));
		}

		dialog.paymentDateView.setOnClickListener(new DueDateClickListener(dialog));
		dialog.dueDateView.setOnClickListener(new PaymentDateClickListener(dialog));

		dialog.show();
	}

	/**
	 * Requires a non-null dueDate, which is read for the date, the weekday and lateness.
	 */
	public void bindData() {
		this.valueText.setText(AppUtils.formatCurrency("", Float.valueOf(this.installment.amount)));
		this.dueDateText.setText(AppUtils.formatLocalDateTimeLocale(getContext(), this.installment.dueDate));
		this.paidText.setVisibility(this.installment.paid ? View.VISIBLE : View.GONE);
		String weekdayName = this.installment.dueDate.dayOfWeek().getAsShortText(this.activity.getResources().getConfiguration().locale);

		// Joda numbers Monday as 1 through Sunday as 7, so only Monday to Friday get a white
		// background and black text; weekends keep the layout's styling.
		if (this.installment.dueDate.getDayOfWeek() < 6) {
			this.weekdayText.setBackgroundColor(Color.WHITE);
			this.weekdayText.setTextColor(Color.BLACK);
		}

		this.weekdayText.setText(weekdayName);

		LocalDateTime vencimento = new LocalDateTime(this.installment.dueDate);
		LocalDateTime hoje = new LocalDateTime();

		// Late means the due moment is before now; only late installments that are unpaid show
		// their amount in red.
		boolean isLate = vencimento.isBefore(hoje);

		if (isLate && !installment.paid)
			this.valueText.setTextColor(Color.RED);
		else
			this.valueText.setTextColor(Color.BLACK);
	}

	/**
	 * Only hides the button; passing false leaves it as it is.
	 */
	public void setReadOnly(boolean value) {
		if (value) {
			this.editButton.setVisibility(View.GONE);
		}
	}
}
