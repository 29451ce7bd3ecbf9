/*
 * A mutable event holder whose two public fields are set directly; toString prints both for
 * logging.
 */
package com.velvonex.sdk.observer;

/**
 * An SDK event for the observers: what selects the event, obj carries its parameters (a
 * Map<String, Object> for the events that have any).
 */
public class EventMessage {

    public int what;

    public Object obj;

    public EventMessage() {
    }

    public EventMessage(int what) {
        this.what = what;
    }

    @Override
    public String toString() {
        return "EventMessage{what=" + what + ", obj=" + obj + "}";
    }
}
