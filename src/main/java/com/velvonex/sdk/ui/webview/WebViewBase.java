/*
 * Sets itself up once, from the constructor. JavaScript and DOM storage are on, with a wide
 * viewport in overview mode and text zoom fixed at 100. WebViewBaseClient handles navigation, and
 * a chrome client relays load progress. The progress listener can be set or replaced at any time
 * after construction; until one is set, progress is dropped.
 */
package com.velvonex.sdk.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velvonex.sdk.utils.Log;

/**
 * The WebView of the SDK pages (real-name check, web payment, user centre): JavaScript and DOM
 * storage on, links handled by {@link WebViewBaseClient}, load progress passed to a
 * {@link WebViewProgressChanged}.
 */
public class WebViewBase extends WebView {
    private static final String TAG = "WebViewBase";

    private WebViewProgressChanged mProgressChanged;

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        // The pages are SDK pages that run scripts and keep state in localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode makes a page wider than the screen fit the screen's
        // width when it first loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The pages size their own text; the system font scale would break their layout.
        settings.setTextZoom(100);
        setWebViewClient(new WebViewBaseClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The listener is null until setWebViewProgressChanged is called, so early
                // progress is skipped rather than failing.
                if (mProgressChanged != null) {
                    mProgressChanged.onProgressChanged(view, newProgress);
                }
            }
        });
        Log.d(TAG, "init", "settings applied");
    }

    /**
     * Passing null stops progress reporting from the next change on.
     */
    public void setWebViewProgressChanged(WebViewProgressChanged progressChanged) {
        mProgressChanged = progressChanged;
    }
}
