/*
 * update also receives the sending subject, so one observer can serve several subjects.
 */
package com.velvonex.sdk.iapi.common;

import com.velvonex.sdk.observer.EventMessage;

/**
 * Receives the SDK's events from an IObservable.
 */
public interface IObserver {
    void update(IObservable o, EventMessage message);
}
