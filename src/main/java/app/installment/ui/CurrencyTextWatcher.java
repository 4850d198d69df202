/*
 * Reformats a money field on every edit, with comma as decimal and dot as grouping separator. All
 * typed digits are treated as cents, and the caret keeps the same distance from the end of the
 * text.
 */
package app.installment.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CurrencyTextWatcher implements TextWatcher {

	public EditText field;
	public boolean editing = false;
	public DecimalFormat formatter;
	public DecimalFormatSymbols symbols;

	public CurrencyTextWatcher(EditText field) {
		super();

		this.symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		symbols.setGroupingSeparator('.');
		this.formatter = new DecimalFormat("#,##0.00");
		this.formatter.setDecimalFormatSymbols(symbols);
		this.field = field;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		// setText below fires this watcher again; the flag makes that nested call return at once.
		if(this.editing) return;

		this.editing = true;

		try {

			int textLengthBefore = this.field.getText().length();

			// Stripping both separators leaves the digits as a whole number of cents: typing 1
			// after 12,34 gives 12341, which is then shown as 123,41.
			String text = arg0.toString()
					.replace(String.valueOf(symbols.getDecimalSeparator()), "")
					.replace(String.valueOf(symbols.getGroupingSeparator()), "");

			Number n = this.formatter.parse(text);

			int positionBefore = this.field.getSelectionStart();
			this.field.setText(this.formatter.format(n.doubleValue() / 100));
			// Shifts the caret by the change in length: typing 9 after 999,99 gives 999,999 (7
			// chars), reformatted to 9.999,99 (8 chars), so the caret moves from 7 to 8.
			int carretPosition = positionBefore + this.field.getText().length() - textLengthBefore;

			if(carretPosition > 0 && carretPosition <= this.field.getText().length()) {
				this.field.setSelection(carretPosition);
			} else {
				this.field.setSelection(this.field.getText().length() - 1);
			}

		} catch (Exception e) { /* DO NOTHING */ }

		this.editing = false;
	}

	@Override
	public void beforeTextChanged(CharSequence c, int i, int j, int k) {}

	@Override
	public void onTextChanged(CharSequence c, int i, int j, int k) {
		if(c.toString().contains(String.valueOf(formatter.getDecimalFormatSymbols().getDecimalSeparator())) ) {}
	}
}
