/*
 * A generic callback; the meaning of each code depends on the call. IPay's defaults, for example,
 * pass 0 and 1.
 */
package com.velvonex.sdk.iapi.callback;

/**
 * Result callback of every SDK call: a status code and the data that goes with it.
 */
public interface ApiCallBack<T> {
    void onFinished(int code, T data);
}
