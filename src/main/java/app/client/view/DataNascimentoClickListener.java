package app.client.view;

import android.view.View;

import org.joda.time.LocalDateTime;

import app.ui.action.AppUtils;

public class DataNascimentoClickListener implements View.OnClickListener {
    public final ClienteDetalheFragment fragment;
    public final h.e.a.b.b dialog;

    public DataNascimentoClickListener(ClienteDetalheFragment fragment) {
        super();
        this.fragment = fragment;
        this.dialog = h.e.a.b.b.L0(null, this.fragment.year, this.fragment.month - 1, this.fragment.dayOfMonth, false);
    }

    @Override
    public void onClick(View view) {
        this.dialog.H0 = false;
        this.dialog.O0(1910, new LocalDateTime().N() + 10);
        this.dialog.I0 = true;
        DateSetListener listener = new DateSetListener(this);
        this.dialog.K0(listener, this.fragment.year, this.fragment.month - 1, this.fragment.dayOfMonth, false);
        try {
            this.dialog.I0(this.fragment.j().o(), "TAG_DLG_CLIENTENASC");
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }
}
