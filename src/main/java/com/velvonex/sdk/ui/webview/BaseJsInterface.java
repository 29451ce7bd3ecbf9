/*
 * Declares the native calls an SDK page makes through the bridge. Data getters answer with JSON
 * text, one call signs a request body, and a few actions cover a toast, closing the page's window
 * and reporting events. Implementations decide where each answer comes from.
 */
package com.velvonex.sdk.ui.webview;

/**
 * What every SDK web page can call on the "android" JS bridge. The getters return JSON text.
 */
public interface BaseJsInterface {
    /**
     * @param params a request body as JSON; returns its SDK signature
     */
    String getSign(String params);

    String getRole();

    String getUser();

    String getGame();

    String getTime();

    String getDevice();

    String getChannelPlatform();

    void showToast(String message);

    /**
     * The page asks its window (dialog or screen) to close.
     */
    void callExit();

    void onEvent(String eventId, String params);
}
