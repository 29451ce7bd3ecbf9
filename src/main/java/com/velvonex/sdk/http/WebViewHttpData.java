/*
 * Builds JSON request bodies for posts coming from a web page, sends them through the inherited
 * apiService, and reports the outcome to an ApiCallBack as a status code plus a string. Both post
 * methods build a RequestEntity with game, device, current user and channel data. They merge the
 * caller's JSON fields over it with createH5Body, post to the caller-supplied path and subscribe.
 * They differ only in what a failure passes back: the first passes null, the second a small JSON
 * holding the error code and message. createBody2 merges the same way but adds no sign field.
 */
package com.velvonex.sdk.http;

import com.velvonex.mvvm.http.BaseResponse;
import com.velvonex.mvvm.http.NetworkObserver;
import com.velvonex.mvvm.http.ResponseThrowable;
import com.velvonex.mvvm.utils.RxUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;

import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class WebViewHttpData extends BaseHttp {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object, not a partly initialised one.
     */
    private static volatile WebViewHttpData INSTANCE;

    /**
     * The outer null check skips locking once the instance exists. The inner check, inside the
     * lock, stops two threads that both saw null from each creating their own instance.
     */
    public static WebViewHttpData getInstance() {
        if (INSTANCE == null) {
            synchronized (WebViewHttpData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebViewHttpData();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Merges content into the entity's JSON without signing it. A key in content replaces the same
     * key from the entity: entity {"a":1} with content {"a":2,"b":3} gives {"a":2,"b":3}. A null
     * content sends the entity fields alone.
     */
    public RequestBody createBody2(RequestEntity requestEntity, JSONObject content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(requestEntity.toString());
            if (content != null) {
                Iterator<String> it = content.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    jsonObject.put(key, content.opt(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * Does the same merge as createBody2, then signs the merged string. Because sign is put last,
     * it is computed before the sign key exists. Any field added to the object after that point
     * would not be covered by it.
     */
    public RequestBody createH5Body(RequestEntity requestEntity, JSONObject content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(requestEntity.toString());
            if (content != null) {
                Iterator<String> it = content.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    jsonObject.put(key, content.opt(key));
                }
            }
            // sign = MD5 of the key-sorted "key=json(value)" pairs joined by "&", followed by the pay sign
            jsonObject.put("sign", sign(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * Reports 0 with the response's string form on success and 1 with null on any failure, so the
     * caller cannot tell one failure cause from another.
     */
    public void webViewPostRequest(String url, JSONObject content, final ApiCallBack<String> apiCallBack) {
        RequestBody requestBody = createH5Body(RequestEntity.create().setGame().setDevice().setUser(UserManager.newInstance().getUser()).setChannel(), content);
        // The url goes into the request path unencoded (see SdkApiService), so it can contain
        // slashes and select any endpoint under the base URL.
        apiService.webViewPostRequest(url, requestBody)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        apiCallBack.onFinished(0, response.toString());
                    }
                });
    }

    /**
     * Same request as webViewPostRequest, but a failure passes 1 together with a JSON object whose
     * ret and msg come from the ResponseThrowable's code and message.
     */
    public void webViewPostRequest2(String url, JSONObject content, final ApiCallBack<String> apiCallBack) {
        RequestBody requestBody = createH5Body(RequestEntity.create().setGame().setDevice().setUser(UserManager.newInstance().getUser()).setChannel(), content);
        apiService.webViewPostRequest(url, requestBody)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ret", throwable.code);
                            jsonObject.put("msg", throwable.message);
                            apiCallBack.onFinished(1, jsonObject.toString());
                        } catch (Exception e) {
                            apiCallBack.onFinished(1, null);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        apiCallBack.onFinished(0, response.toString());
                    }
                });
    }
}
