/*
 * Adapts RxJava's Observer so that a failed envelope and a stream error both reach onFail as a
 * ResponseThrowable, while all other values reach onSuccess; onSubscribe and onComplete do
 * nothing.
 */
package com.velvonex.mvvm.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits an answer into success (an envelope with ret 0, or any other value) and failure (an
 * envelope with another ret, or an error).
 */
public abstract class NetworkObserver<T> implements Observer<T> {

    public abstract void onFail(ResponseThrowable throwable);

    public abstract void onSuccess(T result);

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        onFail(e instanceof ResponseThrowable ? (ResponseThrowable) e : new ResponseThrowable(e));
    }

    @Override
    public void onNext(T t) {
        // Only envelopes are checked: an envelope with ret 5 and msg "x" becomes onFail with code
        // 5 and message "x" and never reaches onSuccess.
        if (t instanceof BaseResponse && !((BaseResponse<?>) t).isOk()) {
            BaseResponse<?> response = (BaseResponse<?>) t;
            onFail(new ResponseThrowable(response.getRet(), response.getMsg()));
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
