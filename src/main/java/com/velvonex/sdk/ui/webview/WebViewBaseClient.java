/*
 * WebViewClient that decides where each navigation goes and forwards page progress to an optional
 * IPageLoader. Payment-app and intent links are handed to the system as ACTION_VIEW intents,
 * same-host web links stay in the view, and other hosts open in the browser. onPageStarted records
 * the current page URL, and onReceivedError uses it to tell main-page failures from subresource
 * failures, which are reported as a finished page.
 */
package com.velvonex.sdk.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvonex.sdk.iapi.common.IPageLoader;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;

/**
 * webview事件监听
 */
public class WebViewBaseClient extends WebViewClient {
    private static final String TAG = "WebViewBaseClient";

    private IPageLoader mIPageLoader;
    /**
     * Starts empty, so before any onPageStarted every request error counts as a subresource error.
     */
    private String url = "";


    public void setIPageLoader(IPageLoader pageLoader) {
        Log.d(TAG, "setIPageLoader", "set");
        mIPageLoader = pageLoader;
    }

    /**
     * Always returns true, so the WebView never navigates by itself; every URL is loaded, handed
     * off or dropped here.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading", "start", "url", url);
        //如果是自定义scheme，使用系统打开
        if (checkStartLocalApp(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // intent: links are rewritten to their target scheme first; an exception from that
                // or from startActivity is caught and the URL is still consumed.
                String intentUrl = getIntentUrl(url);
                //传递url
                intent.setData(Uri.parse(intentUrl));
                view.getContext().startActivity(intent);
                Log.d(TAG, "shouldOverrideUrlLoading", "open external app");
            } catch (Exception e) {
                Log.e(TAG, "shouldOverrideUrlLoading", "open external app failed", e);
            }

            return true;
        }
        if (url.startsWith("http") || url.startsWith("https")) {
            // This view carries the SDK's script bridge: a page of another host opens in the browser.
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
                view.loadUrl(url);
            } else {
                ApkInfo.gotoBrowser(url);
            }
            return true;
        }
        Log.w(TAG, "shouldOverrideUrlLoading", "ignore non-http url", "url", url);
        // Other schemes (file:, data: and the like) are consumed without opening anything.
        return true;
    }

    private boolean checkStartLocalApp(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("alipays:")
                || url.startsWith("alipay")
                || url.startsWith("upwrp:")
                || url.startsWith("intent:"));
    }


    private String getIntentUrl(String url) {
        String intentUrl = url;
        if (url.startsWith("intent:")) {
            String scheme = url.split("scheme=")[1].replaceAll(":", ";");
            String schemeName = scheme.split(";")[0];
            intentUrl = url.replaceFirst("intent", schemeName);
        }
        return intentUrl;

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.d(TAG, "onPageFinished", "completed", "url", url);
        if (mIPageLoader != null) {
            mIPageLoader.onPageFinished(webView, url);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Log.d(TAG, "onPageStarted", "start", "url", url);
        super.onPageStarted(webView, url, bitmap);
        // Stored before the loader is notified so that onReceivedError can compare failing request
        // URLs with the current page.
        this.url = url;
        if (mIPageLoader != null) {
            mIPageLoader.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "onReceivedError", "legacy", "errorCode", errorCode, "description", description, "failingUrl", failingUrl);
        if (mIPageLoader != null) {
            // The legacy callback has no request or error objects, so the loader receives nulls
            // for both.
            mIPageLoader.onPageError(view, null, null);
        }
    }

    @Override
    public void onReceivedError(WebView webview, WebResourceRequest webRequest, WebResourceError webError) {
        String errorUrl = webRequest.getUrl().toString();
        Log.e(TAG, "onReceivedError", "received", "errorUrl", errorUrl);
        // A failing request whose URL differs from the page URL (an image, script and so on) is
        // reported to the loader as a finished page rather than as an error.
        if (!url.equals(errorUrl) && mIPageLoader != null) {
            Log.d(TAG, "onReceivedError", "ignore subresource error", "pageUrl", url);
            mIPageLoader.onPageFinished(webview, url);
            return;
        }
        if (mIPageLoader != null) {
            mIPageLoader.onPageError(webview, webRequest, webError);
        }
    }


}
