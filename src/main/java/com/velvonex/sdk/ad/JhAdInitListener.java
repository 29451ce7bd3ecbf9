/*
 * Reports the start of the ad service: success, or failure with a code as text.
 */
package com.velvonex.sdk.ad;

/**
 * The result of starting the ad service.
 */
public interface JhAdInitListener {
    void onAdInitFail(String code);

    void onAdInitSuccess();
}
