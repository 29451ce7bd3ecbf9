/*
 * Supplies two reusable transformers for request chains, applied with compose: one turns every
 * error into a ResponseThrowable, the other runs the work on a background scheduler and delivers
 * results on the main thread.
 */
package com.velvonex.mvvm.utils;

import com.velvonex.mvvm.http.ResponseThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for the request chains. They are raw, so one chain may end in an observer of
 * another response type (see PayHttpData.startWalletPay).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Every error becomes a ResponseThrowable.
     */
    public static ObservableTransformer exceptionTransformer() {
        // An error that already is a ResponseThrowable is re-emitted unchanged, so a code set by
        // an earlier step is not wrapped a second time.
        return upstream -> ((Observable) upstream).onErrorResumeNext(
                (io.reactivex.functions.Function<Throwable, Observable>) throwable ->
                        Observable.error(throwable instanceof ResponseThrowable ? throwable : new ResponseThrowable(throwable)));
    }

    /**
     * The request runs on the io scheduler and the observer is called on the main thread.
     */
    public static ObservableTransformer schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
