/*
 * Base type for a store payment module. Subclasses must implement purchase, SKU lookup, pre-record
 * and pre-register queries, retry and teardown, while the lifecycle hooks default to doing
 * nothing. The three-argument init calls the two-argument one, so a module that overrides only the
 * two-argument form serves both entry points. All default callbacks fire synchronously on the
 * calling thread, before the method returns.
 */
package com.velvonex.sdk.iapi.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.MidasInfo;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A payment module, created by class name (see ThirdPayType). A module implements what its store
 * needs; the defaults here are what a module without that step does.
 */
public abstract class IPay {

    public abstract void getSkuDetails(Context context, List<String> skuIds, ApiCallBack<Map<String, JSONObject>> apiCallBack);

    public abstract void onDestroy();

    public abstract void pay(Context context, PayEntity payEntity, ApiCallBack<PayResult> apiCallBack);

    public abstract void queryPreRecord(Context context, ApiCallBack<PayResult> apiCallBack);

    public abstract void queryPreRegister(ApiCallBack<GoogleRewardBean> apiCallBack);

    public abstract void rePays();

    /**
     * A store without market info answers 1 with an empty string.
     */
    public void getMarketInfo(MidasInfo info, ApiCallBack<String> callBack) {
        // The callback runs on the caller's thread before this method returns; a module that has
        // market info overrides this method.
        callBack.onFinished(1, "");
    }

    /**
     * A store that needs no setup is ready at once: 0.
     */
    public void init(Context context, MidasInfo info, ApiCallBack<String> callBack) {
        // MidasInfo is ignored on this default path.
        init(context, callBack);
    }

    public void init(Context context, ApiCallBack<String> callBack) {
        // No context is used, and readiness is reported immediately.
        callBack.onFinished(0, "");
    }

    /**
     * These lifecycle and account hooks do nothing here, so a host can call them on every module
     * without checking which ones need them.
     */
    public void logout() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * Retrying one payment is retrying the pending ones.
     */
    public void rePay() {
        // A module that can retry a single payment overrides this; otherwise the whole rePays pass
        // runs.
        rePays();
    }
}
