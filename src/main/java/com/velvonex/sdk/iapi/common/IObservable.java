/*
 * The subject side of the observer pattern: observers register and unregister, and each notify
 * passes an EventMessage, or none, to them.
 */
package com.velvonex.sdk.iapi.common;

import com.velvonex.sdk.observer.EventMessage;

/**
 * Holds observers and hands each event to them.
 */
public interface IObservable {
    void addObserver(IObserver observer);

    void deleteObserver(IObserver observer);

    void deleteObservers();

    void notifyObservers();

    void notifyObservers(EventMessage message);
}
