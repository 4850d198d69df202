/*
 * Dialog for editing one installment, with a currency-formatted value field, a paid toggle, two
 * date views and confirm, cancel and delete buttons. The caller attaches the date views' click
 * handlers after filling the date fields, because the pickers read those fields when they are
 * created. Picked dates wait in the two calendars, which stay null until a date is chosen. They
 * reach the installment only through the confirm handler.
 */
package app.installment.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solrerel.advogadoag.R;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Calendar;

import org.joda.time.LocalDateTime;

import app.fees.Installment;

public class ParcelaDialog extends AppCompatDialog {
	public Installment installment;

	public Calendar dueCalendar, paymentCalendar;
	public EditText valueEdit;
	public TextView paymentDateView, dueDateView, numberText;
	public ToggleButton paidToggle;
	public int dueYear = 0, dueMonth = 0, dueDay = 0, paymentDay, paymentMonth, paymentYear;
	public ParcelaDialog self;
	/**
	 * Set by the delete handler before it posts its event.
	 */
	public boolean deleted = false;
	public Activity activity;

	public ParcelaDialog(Activity context) {
		super(context, 0);
		this.activity = context;
		this.self = this;

		setTitle(context.getText(R.string.edicao_parcela));
		setContentView(R.layout.parcela_detalhe);

		// The fields are still at their zero defaults here, so this always seeds the due date with
		// today.
		if (this.dueYear == 0) {
			LocalDateTime now = new LocalDateTime();

			this.dueYear = now.getYear();
			this.dueMonth = now.getMonthOfYear();
			this.dueDay = now.getDayOfMonth();
		}

		this.dueDateView = (TextView) this.findViewById(R.id.txtDlgDataVencimento);
		this.paymentDateView = (TextView) this.findViewById(R.id.txtDlgDataPagamento);
		this.valueEdit = (EditText) this.findViewById(R.id.edtDlgValorParcela);
		this.numberText = (TextView) this.findViewById(R.id.txtDlgNumParcela);

		TextView confirmButton = (TextView) this.findViewById(R.id.btnDlgConfirm);
		TextView cancelButton = (TextView) this.findViewById(R.id.btnDlgCancel);
		TextView deleteButton = (TextView) this.findViewById(R.id.btnDlgApagar);
		this.paidToggle = (ToggleButton) this.findViewById(R.id.swPago);

		this.valueEdit.addTextChangedListener(new CurrencyTextWatcher(this.valueEdit));

		confirmButton.setOnClickListener(new SaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}

}
