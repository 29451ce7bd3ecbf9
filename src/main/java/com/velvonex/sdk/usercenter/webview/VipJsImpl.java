/*
 * Connects a WebView page to the SDK. Page script calls the methods marked @JavascriptInterface,
 * which read or update the stored user, send network requests, open links, start shares and report
 * task completion. Results come back in asynchronous callbacks, and every one of them returns to
 * the page through onCallback, which runs a global JavaScript function named by the caller.
 * Several paths finish the hosting activity once their work has started. That activity is the same
 * object as the constructor's Context.
 */
package com.velvonex.sdk.usercenter.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velvonex.sdk.VelvoNexSDK;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.http.WebViewHttpData;
import com.velvonex.sdk.ui.webview.BaseJsImpl;
import com.velvonex.sdk.ui.webview.WebViewBase;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ShareUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import java.util.Date;

import org.json.JSONObject;

public class VipJsImpl extends BaseJsImpl {

    private static final String TAG = "VipJsImpl";

    /**
     * Finished by sendRequest, goToScore and jumpToLink, and passed to ShareUtil as the share
     * host.
     */
    private final Activity activity;

    public VipJsImpl(Context context, WebViewBase webViewBase) {
        super(context, webViewBase);
        // The cast throws ClassCastException unless the context is an Activity, so this bridge can
        // only be built inside one.
        activity = (Activity) context;
    }

    /**
     * Strips one leading "/v1/", so "/v1/user/info" is posted as "user/info". The response is
     * passed, as written, to the page function named by callback. When close is 1, finish is
     * called right after that call is queued on the handler.
     */
    private void sendRequest(String uri, JSONObject body, String callback, int close) {
        if (uri.startsWith("/v1/")) {
            uri = uri.substring(4);
        }
        Log.d(TAG, "sendRequest", "start", "url", uri, "callback", callback, "close", close);
        WebViewHttpData.getInstance().webViewPostRequest(uri, body,
                (errCode, result) -> {
                    // errCode is not checked, so the page also receives the result of a failed
                    // request.
                    onCallback(callback, result);
                      if(close==1){
                          activity.finish();
                      }
                });
    }

    /**
     * Builds and returns its JSON synchronously. User keys appear only when a user is stored, and
     * role keys only when a role is stored. If a put throws, the exception is logged and the
     * partly built JSON is still returned.
     */
    @Override
    @JavascriptInterface
    public String getUser() {
        Log.d(TAG, "getUser", "invoke");
        JSONObject json = new JSONObject();
        UserEntity userEntity = UserManager.newInstance().getUser();
        RoleEntity roleInfo = UserManager.newInstance().getRoleInfo();
        try {
            Log.d(TAG, "getUser", "language", "localLanguage", StringUtil.getLocalLanguage());
            json.put("language", StringUtil.getCompatLanguage());
            json.put("sdkAppId", CoreConfig.getInstance().getAppId());
            if (userEntity != null) {
                json.put("sdkEmail", UserManager.newInstance().getUser().getEmail());
                json.put("sdkTel", UserManager.newInstance().getUser().getPhone());
                json.put("sdkUid", UserManager.newInstance().getUser().getUserId());
                json.put("sdkUserName", UserManager.newInstance().getUser().getUserName());
                json.put("sdkToken", UserManager.newInstance().getUser().getAccessToken());
            }
            if (roleInfo != null) {
                json.put("roleId", UserManager.newInstance().getRoleInfo().getRoleId());
                json.put("roleName", UserManager.newInstance().getRoleInfo().getRoleName());
                json.put("serverId", UserManager.newInstance().getRoleInfo().getServerId());
                json.put("serverName", UserManager.newInstance().getRoleInfo().getServerName());
            }
        } catch (Exception e) {
            Log.e(TAG, "getUser", "exception", e);
        }
        return json.toString();
    }

    /**
     * Returns at once and does not hand back a value. When the wallet query succeeds, the page
     * function initWalletInfo gets an object with user_name and coin_balance, and the balance is
     * turned into a string, so a result of 120 arrives as "120".
     */
    @JavascriptInterface
    public void getWalletInfo() {
        try {
            Log.d(TAG, "getWalletInfo", "start");
            ThreadPoolUtils.runOnMainThread(() -> PayHttpData.getInstance().getWalletInfo(null,
                    (errCode, result) -> {
                        // A failed query reports no balance to the page.
                        if (errCode != 0) {
                            return;
                        }
                        JSONObject json = new JSONObject();
                        try {
                            json.put("user_name", UserManager.newInstance().getUser().getUserName());
                            json.put("coin_balance", String.valueOf(result));
                            onCallback("initWalletInfo", json.toString());
                        } catch (Exception e) {
                            Log.e(TAG, "getWalletInfo", "exception", e);
                        }
                    }
            ));
        } catch (Exception e) {
            Log.e(TAG, "getWalletInfo", "exception", e);
        }
    }

    /**
     * Finishes the activity first. It then posts the feedback screen for this app's own package
     * with a 300 ms delay on the ThreadPoolUtils handler.
     */
    @JavascriptInterface
    public void goToScore() {
        Log.d(TAG, "goToScore", "start");
        activity.finish();
        ThreadPoolUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VelvoNexSDK.newInstance().showFeedback(ApkInfo.getPkgName());
            }
        }, 300);
    }

    /**
     * Does nothing unless both task_id and activity_id are non-empty. A missing jump_type reads as
     * 0, which ApkInfo.jumpToLink ignores, yet the task is still reported.
     */
    @JavascriptInterface
    public void jumpToLink(String json) {
        try {
            Log.d(TAG, "jumpToLink", "received", "json", json);
            final JSONObject jsonObject = new JSONObject(json);
            int jumpType = jsonObject.optInt("jump_type");
            String jumpLink = jsonObject.optString("jump_link");
            final String taskId = jsonObject.optString("task_id");
            final String activityId = jsonObject.optString("activity_id");

            if (!(TextUtils.isEmpty(activityId) || TextUtils.isEmpty(taskId))) {
                ThreadPoolUtils.runOnMainThread(() -> {
                    // jump_title is read only for type 1, the in-app page. All other types pass an
                    // empty title.
                    String jumpTitle = jumpType == 1 ? jsonObject.optString("jump_title") : "";
                    ApkInfo.jumpToLink(jumpTitle, jumpLink, jumpType);
                    // The page function updateInfo is told 1 when the server accepts the task and
                    // 0 otherwise.
                    SdkHttpData.getInstance().taskComplete(taskId, activityId, (errCode, result) -> {
                        if (errCode == 0) {
                            onCallback("updateInfo", "1");
                        } else {
                            onCallback("updateInfo", "0");
                        }
                    });
                    // The activity is finished right after the task request is started, without
                    // waiting for its result.
                    activity.finish();
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "jumpToLink", "exception", e);
        }
    }

    /**
     * params is inserted into the script as written, so it must already be a valid JavaScript
     * expression. For example, method "updateInfo" with params "1" loads
     * "javascript:updateInfo(1)", and a JSON object string becomes an object literal argument.
     */
    public void onCallback(final String method, final String params) {
        ThreadPoolUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onCallback", "invoke", "method", method, "params", params);
                mWebView.loadUrl("javascript:" + method + "(" + params + ")");
            }
        });
    }

    /**
     * Only action 3 is handled, and every other action is ignored. If "data" is absent,
     * data.optString throws a NullPointerException, which is caught and logged.
     */
    @JavascriptInterface
    public void postMessage(String actionData) {
        Log.d(TAG, "postMessage", "received", "actionData", actionData);
        try {
            JSONObject jsonObject = new JSONObject(actionData);
            JSONObject data = jsonObject.optJSONObject("data");
            int action = jsonObject.optInt("action");
            if (action == 3) {
                String uri = data.optString("uri");
                JSONObject postData = data.optJSONObject("body");
                String callback = data.optString("callback");
                // A missing close reads as 0, so the activity stays open after the request.
                int close = data.optInt("close");
                sendRequest(uri, postData, callback,close);
            }
        } catch (Exception e) {
            Log.e(TAG, "postMessage", "exception", e);
        }
    }

    /**
     * Both type and content must be non-empty. For "email" the content is stored through setExtra,
     * and for "phone" it goes through setPhone. Both cases reset the create time to now and save
     * the user, and any other type changes nothing.
     */
    @JavascriptInterface
    public void putResult(String json) {
        Log.d(TAG, "putResult", "received", "json", json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String type = jsonObject.optString("type");
                String content = jsonObject.optString("content");
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                    return;
                }
                if ("email".equals(type)) {
                    UserEntity userEntity = UserManager.newInstance().getUser();
                    userEntity.setExtra(content);
                    userEntity.setCreateTime(new Date());
                    UserManager.newInstance().saveUser(userEntity);

                } else if ("phone".equals(type)) {
                    UserEntity userEntity = UserManager.newInstance().getUser();
                    userEntity.setPhone(content);
                    userEntity.setCreateTime(new Date());
                    UserManager.newInstance().saveUser(userEntity);
                }
            } catch (Exception e) {
                Log.e(TAG, "putResult", "exception", e);
            }
        }
    }

    @JavascriptInterface
    public void share(String json) {
        try {
            Log.d(TAG, "share", "received", "json", json);
            final JSONObject jsonObject = new JSONObject(json);
            // The key is read as "shard_id", exactly as spelled here. A missing value gives 0.
            final int shareId = jsonObject.optInt("shard_id");
            final String taskId = jsonObject.optString("task_id");
            final String activityId = jsonObject.optString("activity_id");
            if (!(TextUtils.isEmpty(activityId) || TextUtils.isEmpty(taskId))) {
                ThreadPoolUtils.runOnMainThread(() -> {
                    ShareUtil.shareFromId(activity, shareId, (errCode, result) -> {
                        // Only SHARE_STARTED leads to a task report. Any other share code sends 0
                        // to updateInfo without contacting the server.
                        if (errCode == ShareUtil.SHARE_STARTED) {
                            // 分享成功,上报任务
                            SdkHttpData.getInstance().taskComplete(taskId, activityId, (taskCode, taskResult) -> {
                                if (taskCode == 0) {
                                    onCallback("updateInfo", "1");
                                } else {
                                    onCallback("updateInfo", "0");
                                }
                            });
                        } else {
                            onCallback("updateInfo", "0");
                        }
                    });
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "share", "exception", e);
        }
    }
}
