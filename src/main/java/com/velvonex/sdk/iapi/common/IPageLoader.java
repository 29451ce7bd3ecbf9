/*
 * Three hooks that mirror the WebViewClient start, finish and error callbacks and take the same
 * android.webkit arguments.
 */
package com.velvonex.sdk.iapi.common;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Page-load events a web screen gets from WebViewBaseClient.
 */
public interface IPageLoader {
    void onPageError(WebView view, WebResourceRequest request, WebResourceError error);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);
}
