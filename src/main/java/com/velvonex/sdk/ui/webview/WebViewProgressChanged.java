/*
 * Callback that WebViewBase calls on each change in page-load progress.
 */
package com.velvonex.sdk.ui.webview;

import android.webkit.WebView;

/**
 * Page-load progress of a WebViewBase, 0..100.
 */
public interface WebViewProgressChanged {
    void onProgressChanged(WebView view, int newProgress);
}
