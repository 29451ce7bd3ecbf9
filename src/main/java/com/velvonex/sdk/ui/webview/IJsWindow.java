/*
 * Callback that lets the script bridge tell its host window to close.
 */
package com.velvonex.sdk.ui.webview;

/**
 * Js 交互相关接口
 */

public interface IJsWindow {

    void onWindowClose();
}
