/*
 * Bridges the real-name verification page to the SDK's HTTP layer: the page posts a JSON action,
 * and action 3 sends a POST whose response is handed back to a page function named by the page
 * itself. postMessage parses the message, sendRequest adjusts the path and sends the request, and
 * onCallback calls the named function with the response.
 */
package com.velvonex.sdk.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velvonex.sdk.http.WebViewHttpData;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import org.json.JSONObject;

public class RealNameAuthJsImpl extends BaseJsImpl {
    private static final String TAG = "RealNameAuthJsImpl";

    public RealNameAuthJsImpl(Context context, WebViewBase webView) {
        super(context, webView);
    }

    /**
     * fcm 认证回调
     *
     * @param methodName js 方法名
     * @param jsonResult 请求响应的结果
     */
    private void onCallback(final String methodName, final String jsonResult) {
        ThreadPoolUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onCallback", "invoke", "method", methodName, "params", jsonResult);
                // Builds a script URL such as "javascript:onAuth({...})", inserting the response
                // text unchanged as the argument, so it must be valid script.
                mWebView.loadUrl("javascript:" + methodName + "(" + jsonResult + ")");
            }
        });
    }

    private void sendRequest(String uri, JSONObject body, final String callback) {
        if (uri.startsWith("/v1/")) {
            // Removes a leading "/v1/", e.g. "/v1/user/auth" becomes "user/auth"; other paths pass
            // through unchanged.
            uri = uri.substring(4);
        }
        Log.d(TAG, "sendRequest", "start", "url", uri, "callback",
                callback);

        // The response code is ignored; the body is always passed to the page callback, success or
        // not.
        WebViewHttpData.getInstance().webViewPostRequest2(uri, body, (code, jsonObject) -> onCallback(callback, jsonObject));
    }


    @JavascriptInterface
    public void postMessage(String actionData) {
        Log.d(TAG, "postMessage", "received", "actionData", actionData);
        try {
            JSONObject object = new JSONObject(actionData);
            // If data is missing, action 3 dereferences null and the exception is logged by the
            // catch below, so the page gets no callback.
            JSONObject data = object.optJSONObject("data");
            int action = object.optInt("action");
            // Every action value other than 3 is silently ignored.
            if (action == 3) {
                sendRequest(data.optString("uri"), data.optJSONObject("body"), data.optString("callback"));
            }
        } catch (Exception e) {
            Log.e(TAG, "postMessage", "exception", e);
        }
    }
}
