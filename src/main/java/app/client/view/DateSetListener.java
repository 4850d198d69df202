package app.client.view;

import app.ui.action.AppUtils;

public final class DateSetListener implements h.e.a.b.b.c {
    public final DataNascimentoClickListener parent;

    public DateSetListener(DataNascimentoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void a(h.e.a.b.b view, int year, int monthOfYear, int dayOfMonth) {
        parent.fragment.year = year;
        parent.fragment.month = monthOfYear + 1;
        parent.fragment.dayOfMonth = dayOfMonth;
        parent.fragment.dataNascTextView.setText(AppUtils.formatLocalDateTimeLocale(parent.fragment.j(), AppUtils.createLocalDateTime(year, parent.fragment.month, dayOfMonth, 0, 0)));
    }
}
