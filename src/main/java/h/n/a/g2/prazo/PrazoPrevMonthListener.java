/*
 * Click listener that moves the activity's month pager one page back from its current position;
 * for example, page 10 goes to 9.
 */
package h.n.a.g2.prazo;

import android.view.View;

import com.ldf.calendar.view.MonthPager;
import com.solrerel.advogadoag.modulo.prazos.PrazoActivity;

public final class PrazoPrevMonthListener implements View.OnClickListener {
    public final PrazoActivity activity;

    @Override
    public final void onClick(View v) {
        MonthPager monthPager = this.activity.monthPager;
        monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
    }

    public PrazoPrevMonthListener(PrazoActivity activity) {
        this.activity = activity;
    }
}
