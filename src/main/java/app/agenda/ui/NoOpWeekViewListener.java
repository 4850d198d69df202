/*
 * Long-press listener for week view events that does nothing with the event or its rectangle. The
 * single shared INSTANCE can be registered wherever long presses should have no effect.
 */
package app.agenda.ui;

import android.graphics.RectF;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

public final class NoOpWeekViewListener implements WeekView.EventLongPressListener {
    public static final NoOpWeekViewListener INSTANCE = new NoOpWeekViewListener();

    @Override
    public final void onEventLongPress(WeekViewEvent event, RectF eventRect) {
    }
}
