/*
 * Finds a purchased in-app item for the signed-in user through the Play Billing client, reports it
 * to the server for a reward, and consumes it once the server answers. Control runs preRegister,
 * then queryPreRegistration, sendReward and consumerGoods, and each step starts the next from its
 * asynchronous callback. The caller's callback is invoked only when every step succeeds, with code
 * 0 and the server's reward bean. Every failure is only logged, and the callback is then never
 * called. All steps share the singleton's one billing client, so preRegister must run first to
 * make sure that client is connected.
 */
package com.velvonex.sdk.pay.utils;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.pay.GooglePlayApplication;
import com.velvonex.sdk.utils.Log;

import java.util.List;

public class GooglePreRegister {

    private static final String TAG = "GooglePreRegister";
    /**
     * Read once when the singleton is built, so every later call uses the client the getter
     * returned at that moment.
     */
    private final BillingClient billingClient = GooglePlayApplication.getBillingClient();
    private static GooglePreRegister instance = null;

    /**
     * Consumes with the token carried in the server's reward bean rather than the one on the Play
     * purchase; the bean handed back to the caller is this same server object.
     */
    private void consumerGoods(GoogleRewardBean googleRewardBean,
                               ApiCallBack<GoogleRewardBean> apiCallBack) {
        Log.d(TAG + " consumerGoods enter, token=" + googleRewardBean.getToken());
        // With no token nothing is consumed and the caller's callback is never called, so the flow
        // just stops here.
        if (TextUtils.isEmpty(googleRewardBean.getToken())) {
            Log.e(TAG + " consumerGoods failed, token is empty");
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(googleRewardBean.getToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                try {
                    int responseCode = billingResult.getResponseCode();
                    // A non-OK response is logged once and not retried, which leaves the item
                    // unconsumed and the caller unnotified.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG + " consumerGoods success");
                        apiCallBack.onFinished(0, googleRewardBean);
                    } else {
                        Log.e(TAG + " consumerGoods failed, responseCode=" + responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG + " consumerGoods exception, " + e.getMessage());
                }
            }
        });
    }

    /**
     * Double-checked locking makes concurrent first calls build a single instance; an exception
     * thrown while building is swallowed, and whatever the field holds is returned.
     */
    public static GooglePreRegister getInstance() {
        try {
            if (instance == null) {
                synchronized (GooglePreRegister.class) {
                    if (instance == null) {
                        instance = new GooglePreRegister();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    /**
     * Lists in-app purchases only, so subscriptions are not queried. Pending purchases are skipped
     * because only the PURCHASED state qualifies.
     */
    private void queryPreRegistration(ApiCallBack<GoogleRewardBean> apiCallBack) {
        Log.d(TAG + " queryPreRegistration enter");
        try {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    Log.d(TAG + " queryPreRegistration onResponse, responseCode=" + billingResult.getResponseCode() + ", purchasesSize=" + list.size());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (!list.isEmpty()) {
                            // only the first purchased item is rewarded
                            for (Purchase purchase : list) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    List<String> strings = purchase.getProducts();
                                    // The product id is read only for the log line and stays empty
                                    // when the purchase lists no products.
                                    String productId = "";
                                    if (strings != null && !strings.isEmpty()) {
                                        productId = strings.get(0);
                                    }
                                    Log.d(TAG + " queryPreRegistration found PURCHASED, productId=" + productId);
                                    sendReward(purchase, apiCallBack);
                                    // Ending the loop here limits one query to at most one reward
                                    // request, even when three items are in PURCHASED state.
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " queryPreRegistration error, " + e.getMessage());
        }
    }

    /**
     * Sends the purchase's original JSON, encoded by the Base64 helper, to the server. Consumption
     * has to wait for the reply because the token to consume comes from the returned bean.
     */
    private void sendReward(Purchase purchase,
                            ApiCallBack<GoogleRewardBean> apiCallBack) {
        try {
            Log.d(TAG + " sendReward enter, orderId=" + purchase.getOrderId());
            String originalJson = Base64.encodeGooglePurchase(purchase.getOriginalJson());
            SdkHttpData.getInstance().sendReward(originalJson, new ApiCallBack<GoogleRewardBean>() {
                @Override
                public void onFinished(int i, GoogleRewardBean googleRewardBean) {
                    try {
                        // A status of 0 with a null bean still counts as failure: it is logged and
                        // nothing is consumed.
                        if (i == 0 && googleRewardBean != null) {
                            Log.d(TAG + " sendReward success");
                            consumerGoods(googleRewardBean, apiCallBack);
                        } else {
                            Log.e(TAG + " sendReward failed, statusCode=" + i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG + " sendReward exception, " + e.getMessage());
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " sendReward error, " + e.getMessage());
        }
    }

    /**
     * Runs the flow only when an app context exists and the user check passes; otherwise it logs
     * and returns without calling the callback.
     */
    public void preRegister(ApiCallBack<GoogleRewardBean> apiCallBack) {
        Log.d(TAG + " preRegister enter");
        try {
            if (AppManager.getIns().getContext() != null && UserManager.newInstance().checkUserAvailable()) {
                if (billingClient.isReady()) {
                    queryPreRegistration(apiCallBack);
                } else {
                    // When the client is not ready, the query waits for setup to finish with OK. A
                    // failed setup or a later disconnect is only logged, and nothing here
                    // reconnects.
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG + " preRegister startConnection success");
                                queryPreRegistration(apiCallBack);
                            } else {
                                Log.e(TAG + " preRegister startConnection failed, responseCode=" + billingResult.getResponseCode());
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            Log.e(TAG + " preRegister onBillingServiceDisconnected");
                        }
                    });
                }
                // Returning here keeps the context-or-user failure log below for the rejected case
                // only.
                return;
            }
            Log.e(TAG + " preRegister failed, context or user is null");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " preRegister exception, " + e.getMessage());
        }
    }
}
