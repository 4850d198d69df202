package h.n.a.g2.prazo;

import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public class PrazoCalendarListener implements h.i.a.c.c {
    public final PrazoActivity activity;

    public PrazoCalendarListener(PrazoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h.i.a.d.a calendarDay) {
        activity.loadListForDate(calendarDay, true);
    }

    @Override
    public void b(int newPosition) {
        MonthPager monthPager = activity.monthPager;
        monthPager.setCurrentItem(monthPager.h0 + newPosition);
        h.i.a.b.d adapter = (h.i.a.b.d) monthPager.getAdapter();
        adapter.k(h.i.a.b.d.h_3);

    }
}
