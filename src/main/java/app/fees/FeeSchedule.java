/*
 * Loads a processo's fee data into public fields: case and fee values, installments ordered by
 * number, one ParcelaView per installment linked to its neighbours, and paid and pending counts
 * and totals. load resets the lists on each call and must get an Activity as context, since the
 * views are built from it. countInstallments can be run again after the installments change to
 * refresh the sums.
 */
package app.fees;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;
import com.solrerel.advogadoag.database.Model.ProcessoTO;

import java.util.ArrayList;

import org.joda.time.LocalDateTime;

import app.callback.Listener;
import app.database.DatabaseManager;
import app.installment.ui.ParcelaView;

/**
 * The fees of a processo: valor da causa, honorários and the installments, with their totals.
 */
public class FeeSchedule {
	public Context context;
	public DatabaseManager database;
	public Listener listener;
	public ProcessoTO process;
	public String processNumber;
	public float caseValue, feesValue;
	public ArrayList<Installment> installments = new ArrayList<>();
	public ArrayList<ParcelaView> installmentViews = new ArrayList<>();
	public int pendingCount, paidCount, totalCount;
	public float pendingTotal, paidTotal;

	public void load(Context context, Listener listener, String processoUid) {
		this.context = context;
		this.listener = listener;
		this.installments = new ArrayList<>();
		this.installmentViews = new ArrayList<>();

		// The manager is fetched once and reused on later loads.
		if (database == null)
			database = DatabaseManager.getInstance(context);
		database.initDaos();
		try {
			process = database.processoDao.getProcesso(processoUid);
			processNumber = process.NumeroProcesso;
			caseValue = process.getValorCausa();
			feesValue = process.getHonorarios();

			// Parcelas do processo, pela ordem
			try (Cursor cursor = database.feeInstallmentDao.database.rawQuery(
					"select * from HonorarioParcela where uIDProcesso = ? order by Parcela", new String[]{processoUid})) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					HonorarioParcelaTO to = HonorarioParcelaTO.fromCursor(cursor);
					Installment installment = new Installment();
					installment.uid = to.Uid;
					installment.number = to.Parcela;
					installment.amount = to.getValorParcela();
					installment.paid = to.IsPaga;
					if (to.DataVencimento != null)
						installment.dueDate = new LocalDateTime(to.DataVencimento);
					if (to.DataPagamento != null)
						installment.paymentDate = new LocalDateTime(to.DataPagamento);
					installments.add(installment);
					addItemView(installment);
					cursor.moveToNext();
				}
			}
		} finally {
			// DAOs are closed even when a read fails.
			database.closeDaos();
		}
		// Counting uses only the in-memory list, after the database is closed.
		countInstallments();
	}

	/**
	 * Links the new installment and its view both ways to the previous one; the first has no
	 * previous and the last no next.
	 */
	public ParcelaView addItemView(Installment installment) {
		// The context is cast to Activity here, which is why load needs one.
		ParcelaView view = new ParcelaView((Activity) context, listener, installment);
		if (!installmentViews.isEmpty()) {
			ParcelaView last = installmentViews.get(installmentViews.size() - 1);
			last.installment.next = installment;
			installment.previous = last.installment;
			last.setNextParcela(view);
			view.setPreviousParcela(last);
		}
		installmentViews.add(view);
		return view;
	}

	/**
	 * Counts and sums the paid and the pending installments.
	 */
	public void countInstallments() {
		// Counters restart at zero so repeated calls do not add up.
		pendingCount = 0;
		paidCount = 0;
		pendingTotal = 0;
		paidTotal = 0;
		// Installments of 100 paid, 50 pending and 50 pending give paidCount 1 with paidTotal 100,
		// pendingCount 2 with pendingTotal 100, and totalCount 3.
		for (Installment installment : installments) {
			if (installment.paid) {
				paidCount++;
				paidTotal += installment.amount;
			} else {
				pendingCount++;
				pendingTotal += installment.amount;
			}
		}
		totalCount = installments.size();
	}
}
