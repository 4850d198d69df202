/*
 * Renders one day cell of the month calendar. refreshContent writes the day number, shows the
 * today background when the date equals emptyDay, and colours the text by selection or
 * outside-month state. It also shows a marker when the mark data holds an entry for the date, and
 * enables that marker only for the value "0". copy returns a new cell built from the same layout
 * resource.
 */
package h.n.a.g2.prazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.DayView;
import com.solrerel.advogadoag.R;

@SuppressLint("ViewConstructor")
public class CalendarDayView extends DayView {
    public TextView dateText;
    /**
     * Built with the no-argument constructor and compared against each cell's date; a match draws
     * the today background and suppresses the marker.
     */
    public final CalendarDate emptyDay = new CalendarDate();
    public ImageView makerIcon;
    public View selectedBackground;
    public View todayBackground;

    public CalendarDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.dateText = (TextView) findViewById(R.id.date);
        this.makerIcon = (ImageView) findViewById(R.id.maker);
        this.selectedBackground = findViewById(R.id.selected_background);
        this.todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        CalendarDate day = this.day.getDate();
        if (day != null) {
            // Both branches write the same day number, so day 5 shows "5" either way; only the
            // today background's visibility differs.
            if (day.equals(this.emptyDay)) {
                TextView textView = this.dateText;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(day.day);
                textView.setText(sb.toString());
                this.todayBackground.setVisibility(View.VISIBLE);
            } else {
                this.dateText.setText("" + day.day);
                this.todayBackground.setVisibility(View.GONE);
            }
        }
        // Selected days get white text on the selected background, days of the neighbouring months
        // are greyed, and all others use near-black.
        if (this.day.getState() == State.SELECT) {
            this.selectedBackground.setVisibility(View.VISIBLE);
            this.dateText.setTextColor(Color.WHITE);
        } else if (this.day.getState() == State.NEXT_MONTH || this.day.getState() == State.PAST_MONTH) {
            this.selectedBackground.setVisibility(View.GONE);
            this.dateText.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            this.selectedBackground.setVisibility(View.GONE);
            this.dateText.setTextColor(Color.parseColor("#111111"));
        }
        Day dayData = this.day;
        CalendarDate calDay = dayData.getDate();
        State state = dayData.getState();
        // Mark data is keyed by the date's string form; a marked day shows the icon unless it is
        // selected or equals emptyDay.
        if (Utils.loadMarkData().containsKey(calDay.toString())) {
            if (state != State.SELECT && !calDay.toString().equals(this.emptyDay.toString())) {

                this.makerIcon.setVisibility(View.VISIBLE);

                // A value of "0" enables the icon and any other value disables it, so the icon's
                // enabled-state drawable tells the two kinds of mark apart.
                if(Utils.loadMarkData().get(calDay.toString()).equals("0"))
                    this.makerIcon.setEnabled(true);
                else
                    this.makerIcon.setEnabled(false);

            } else {
                this.makerIcon.setVisibility(View.GONE);
            }
        } else {
            this.makerIcon.setVisibility(View.GONE);
        }
        super.refreshContent();
    }

    @Override
    public IDayRenderer copy() {
        return new CalendarDayView(getContext(), this.layoutResource);
    }
}
