package app.agenda.ui;

import com.alamkanak.weekview.WeekView;

public final class NoOpWeekViewListener implements WeekView.Listener {
    public static final NoOpWeekViewListener INSTANCE = new NoOpWeekViewListener();
}
