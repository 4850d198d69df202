package h.n.a.g2.prazo;

import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

import java.util.ArrayList;

public class PrazoPageChangeListener implements MonthPager.a {
    public final PrazoActivity activity;

    public PrazoPageChangeListener(PrazoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(int position) {
        activity.events = activity.calendarAdapter.a_4;
        ArrayList<h.i.a.e.a> data = activity.events;
        h.i.a.e.a view = data.get(position % data.size());
        if (view != null) {
            h.i.a.d.a seedDate = view.getSeedDate();
            activity.currentMonth = seedDate;
            activity.onCurrentMonthChanged();
            activity.loadListForDate(seedDate, false);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        activity.events = activity.calendarAdapter.a_4;
        ArrayList<h.i.a.e.a> data = activity.events;
        h.i.a.e.a view = data.get(position % data.size());
        if (view != null) {
            activity.updateMonthTitle(view.getSeedDate());
        }
    }

    @Override
    public void b(int state) {

    }
}
