package h.n.a.g2.prazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerel.advogadoag.R;

@SuppressLint("ViewConstructor")
public class CalendarDayView extends h.i.a.e.c {
    public TextView dateText;
    public final h.i.a.d.a emptyDay = new h.i.a.d.a();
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
    public void a() {
        h.i.a.d.a day = this.b.c;
        if (day != null) {
            if (day.a(this.emptyDay)) {
                TextView textView = this.dateText;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(day.d);
                textView.setText(sb.toString());
                this.todayBackground.setVisibility(View.VISIBLE);
            } else {
                this.dateText.setText("" + day.d);
                this.todayBackground.setVisibility(View.GONE);
            }
        }
        if (this.b.b == h.i.a.b.e_2.SELECT) {
            this.selectedBackground.setVisibility(View.VISIBLE);
            this.dateText.setTextColor(-1);
        } else if (this.b.b == h.i.a.b.e_2.NEXT_MONTH || this.b.b == h.i.a.b.e_2.PAST_MONTH) {
            this.selectedBackground.setVisibility(View.GONE);
            this.dateText.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            this.selectedBackground.setVisibility(View.GONE);
            this.dateText.setTextColor(Color.parseColor("#111111"));
        }
        h.i.a.e.b dayData = this.b;
        h.i.a.d.a calDay = dayData.c;
        h.i.a.b.e_2 state = dayData.b;
        if (h.i.a.a.a_4.containsKey(calDay.toString())) {
            if (state != h.i.a.b.e_2.SELECT && !calDay.toString().equals(this.emptyDay.toString())) {

                this.makerIcon.setVisibility(View.VISIBLE);

                if(h.i.a.a.a_4.get(calDay.toString()).equals("0"))
                    this.makerIcon.setEnabled(true);
                else
                    this.makerIcon.setEnabled(false);

            } else {
                this.makerIcon.setVisibility(View.GONE);
            }
        } else {
            this.makerIcon.setVisibility(View.GONE);
        }
        super.a();
    }
}
