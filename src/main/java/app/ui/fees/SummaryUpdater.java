package app.ui.fees;

import android.widget.TextView;

import app.installment.ui.ParcelaView;

import app.ui.action.AppUtils;

import java.util.Iterator;

public final class SummaryUpdater {
    public final FeesEditFragment host;

    public final void update() {
        FeesEditFragment host = this.host;
        host.clientNameText.setText(AppUtils.formatClientNames(host.feeModel.process.getNomeClientes()));
        host.processNumberText.setText(host.feeModel.processNumber);
        host.causeValueInput.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.causeValue)));
        host.feesInput.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.feesValue)));
        host.unpaidTotalText.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.unpaidTotal)));
        host.paidTotalText.setText(AppUtils.formatCurrency("", Float.valueOf(host.feeModel.paidTotal)));
        TextView textView = host.dueTotalText;
        textView.setText(AppUtils.formatCurrency("", Float.valueOf(0.0f)));
        host.noInstallmentsLayout.setVisibility(8);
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
