/*
 * Holds an immutable event for the EventBus: an EventType code plus at most one payload, which is
 * an int, an object or a string. Each constructor sets one payload and leaves the others at 0 or
 * null. The int-only constructor fixes the code to SHOW_MSG.
 */
package com.solrerel.advogadoag.component;

import app.types.EventType;

public class EvtBusMessage {
    public final EventType code;
    public final int msg;
    public final Object objComp;
    public final String strInfo;

    public EvtBusMessage(EventType code) {
        this.code = code;
        this.msg = 0;
        this.objComp = null;
        this.strInfo = null;
    }

    public EvtBusMessage(int msg) {
        this.code = EventType.SHOW_MSG;
        this.msg = msg;
        this.objComp = null;
        this.strInfo = null;
    }

    public EvtBusMessage(EventType code, Object obj) {
        this.code = code;
        this.msg = 0;
        this.objComp = obj;
        this.strInfo = null;
    }

    public EvtBusMessage(EventType code, int msg) {
        this.code = code;
        this.msg = msg;
        this.objComp = null;
        this.strInfo = null;
    }

    public EvtBusMessage(EventType code, String strInfo) {
        this.code = code;
        this.msg = 0;
        this.objComp = null;
        this.strInfo = strInfo;
    }
}
