/*
 * Refreshes the fee edit screen from its fee model. It writes client names, process number and
 * formatted money totals, then rebuilds the installment rows.
 */
package app.ui.fees;

import android.view.View;

import app.installment.ui.ParcelaView;

import app.ui.action.AppUtils;

import java.util.Iterator;

public final class SummaryUpdater {
    public final FeesEditFragment host;

    public final void update() {
        FeesEditFragment host = this.host;
        // Called before any model field is read, so every text below reflects the model after this
        // call.
        host.feeModel.countInstallments();
        host.clientNameText.setText(AppUtils.joinNames(host.feeModel.process.getNomeClientes()));
        host.processNumberText.setText(host.feeModel.processNumber);
        host.causeValueInput.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.caseValue)));
        host.feesInput.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.feesValue)));
        host.openTotalText.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.pendingTotal)));
        host.paidTotalText.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.paidTotal)));
        // The due total is computed here as paid plus pending; for example, 300 paid and 200
        // pending show 500.
        host.dueTotalText.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.paidTotal + host.feeModel.pendingTotal)));
        // The empty-state layout shows only when there are no installment views.
        host.noInstallmentsLayout.setVisibility(host.feeModel.installmentViews.isEmpty() ? View.VISIBLE : View.GONE);
        // The container is cleared first so that repeated updates do not duplicate rows. Each view
        // is added, then bound.
        host.installmentsContainer.removeAllViews();
        Iterator<ParcelaView> it = host.feeModel.installmentViews.iterator();
        while (it.hasNext()) {
            ParcelaView next = it.next();
            host.installmentsContainer.addView(next);
            next.bindData();
        }
    }

    public SummaryUpdater(FeesEditFragment host) {
        this.host = host;
    }
}
