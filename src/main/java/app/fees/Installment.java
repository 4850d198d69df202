package app.fees;

import java.util.Calendar;

import org.joda.time.LocalDateTime;

/**
 * One installment (parcela) of a processo's fees, as shown and edited on the fee screens.
 */
public class Installment {
	public Integer number;
	public float amount;
	public boolean paid;
	public LocalDateTime dueDate, paymentDate;
	public String uid;
	public Installment previous, next;

	public void setDueDate(LocalDateTime dueDate) {
		this.dueDate = dueDate;
	}

	public void setDueDate(Calendar calendar) {
		this.dueDate = LocalDateTime.fromCalendarFields(calendar).withMillisOfDay(0);
	}
}
