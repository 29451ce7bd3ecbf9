/*
 * Adapts RxJava's Observer for callers that want every emitted value in onFinish and every error,
 * wrapped once as a ResponseThrowable, in onError(ResponseThrowable).
 */
package com.velvonex.mvvm.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands over every answer as it came, whatever its ret; only an error with no answer goes to
 * onError.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onError(ResponseThrowable e);

    public abstract void onFinish(T data);

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // A ResponseThrowable is passed on as is so its code survives; anything else is wrapped,
        // e.g. an IOException becomes code 1002.
        onError(e instanceof ResponseThrowable ? (ResponseThrowable) e : new ResponseThrowable(e));
    }

    @Override
    public void onNext(T t) {
        onFinish(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
