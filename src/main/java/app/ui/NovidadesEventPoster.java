/*
 * Callback that ignores its result data and posts an EvtBusMessage of type NOVIDADES_MSGS,
 * carrying the stored messageType, on the default EventBus, so any subscriber registered there
 * receives it.
 */
package app.ui;

import app.callback.Callback;
import app.types.EventType;

import com.solrerel.advogadoag.component.EvtBusMessage;

import org.greenrobot.eventbus.EventBus;

public final class NovidadesEventPoster implements Callback {
  public final int messageType;

  public NovidadesEventPoster(int messageType) {
    this.messageType = messageType;
  }

  @Override public void onResult(Object data) {

      int msgType = this.messageType;
      int sharedState = MainFragment.sharedState;
      EventBus bus = EventBus.getDefault();
      EventType type = EventType.NOVIDADES_MSGS;
      EvtBusMessage msg = new EvtBusMessage(type, msgType);
      bus.post(msg);

  }
}
