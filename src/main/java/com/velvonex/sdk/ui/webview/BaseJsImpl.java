/*
 * Exposes app-side data and actions to page scripts through methods marked @JavascriptInterface:
 * request signing, user, role, game, time, device and channel info returned as strings, plus
 * toast, exit and event hooks. Each getter builds or fetches an object and returns its toString()
 * form, so the page receives whatever format those classes produce. Exit is forwarded to an
 * optional IJsWindow set through setJsWindow. Subclasses add screen-specific calls and reuse
 * mContext and mWebView.
 */
package com.velvonex.sdk.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

public class BaseJsImpl implements BaseJsInterface {
    public static final String BASE_INTERFACE = "android";
    private static final String TAG = "BaseJsImpl";

    protected final Context mContext;
    protected final WebViewBase mWebView;
    /**
     * Optional listener; stays null until setJsWindow is called, and callExit then does nothing.
     */
    private IJsWindow mIJsWindow;

    public BaseJsImpl(Context context, WebViewBase webView) {
        mContext = context;
        mWebView = webView;
    }

    public void setJsWindow(IJsWindow jsWindow) {
        mIJsWindow = jsWindow;
    }

    @Override
    @JavascriptInterface
    public String getSign(final String params) {
        Log.d(TAG, "getSign", "start");
        // Gson maps the page's JSON onto RequestEntity fields; malformed JSON makes Gson throw,
        // and the exception goes back through the bridge.
        RequestEntity requestEntity = new Gson().fromJson(params, RequestEntity.class);
        String sign = AccountHttpData.getInstance().getSign(requestEntity);
        Log.d(TAG, "getSign", "generated");
        return sign;
    }

    @Override
    @JavascriptInterface
    public String getRole() {
        Log.d(TAG, "getRole", "start");
        return UserManager.newInstance().getRoleInfo().toString();
    }

    @Override
    @JavascriptInterface
    public String getUser() {
        Log.d(TAG, "getUser", "start");
        return UserManager.newInstance().getUser().toString();
    }

    @Override
    @JavascriptInterface
    public String getGame() {
        Log.d(TAG, "getGame", "start");
        return new RequestEntity.Game().toString();
    }

    @Override
    @JavascriptInterface
    public String getTime() {
        Log.d(TAG, "getTime", "start");
        return new RequestEntity.Time().toString();
    }

    @Override
    @JavascriptInterface
    public String getDevice() {
        Log.d(TAG, "getDevice", "start");
        // Device fields are filled by setDevice() on a fresh entity before getDevice() reads them.
        return RequestEntity.create().setDevice().getDevice().toString();
    }

    @Override
    @JavascriptInterface
    public String getChannelPlatform() {
        Log.d(TAG, "getChannelPlatform", "start");
        return new RequestEntity.ChannelPlatform().toString();
    }

    @Override
    @JavascriptInterface
    public void showToast(final String message) {
        Log.d(TAG, "showToast", "start", "message", message);
        // Bridge methods run on a background thread, not the UI thread, so the toast is posted
        // through ThreadPoolUtils' handler instead of being shown here.
        ThreadPoolUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong(message);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void callExit() {
        Log.d(TAG, "callExit", "called");
        if (mIJsWindow != null) {
            mIJsWindow.onWindowClose();
        }
    }

    @Override
    @JavascriptInterface
    public void onEvent(final String eventId, final String params) {
        // Only logs the event; nothing else is done with it.
        Log.d(TAG, "onEvent", "received", "event", eventId, "extra", params);
    }
}
