/*
 * Recovers in-app purchases that are paid but not yet consumed. Each purchase in PURCHASED state
 * is matched to a server order, confirmed with the server, consumed, and then reported to
 * PayManager as a successful payment. Control runs rePay, queryUnConsumed, getRepairOrderInfo,
 * confirmOrderInfo and consumerGoods, and each step starts the next from its asynchronous
 * callback. Every qualifying purchase starts its own chain, so several chains can be in flight at
 * once. The server confirmation and the consume call each get exactly one retry, and every other
 * failure ends its chain with a log line. All steps share the singleton's one billing client,
 * which rePay connects first if needed.
 */
package com.velvonex.sdk.pay.utils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.pay.GooglePlayApplication;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.utils.Log;

import java.util.List;

public class ReGooglePay {

    private static final String TAG = "ReGooglePay";
    /**
     * Read once when the singleton is built, so every step below, including the retries, goes
     * through this same client.
     */
    private final BillingClient billingClient = GooglePlayApplication.getBillingClient();
    private static ReGooglePay instance = null;

    /**
     * Confirms the order with the server, sending the server's order entity and the encoded
     * purchase. Only status 205 counts as success and moves on to decoding and consuming. Any
     * other status triggers one identical request, and if that also fails the chain ends without
     * consuming.
     */
    private void confirmOrderInfo(final PayEntity payEntity, final String purchase) {
        Log.d(TAG + " confirmOrderInfo enter, jhOrderId=" + payEntity.getJhOrderId());
        PayHttpData.getInstance().confirmOrder(payEntity, purchase, new ApiCallBack<RequestEntity>() {
            @Override
            public void onFinished(int statusCode, RequestEntity requestEntity) {
                if (statusCode == 205) {
                    Log.d(TAG + " confirmOrderInfo success");
                    try {
                        // The channel data is URL-safe Base64 without line wraps, decoded and
                        // parsed as JSON into VelvonexPurchase. A decode or parse failure is caught
                        // and ends the flow before consuming. The PayEntity passed on comes from
                        // the server response, not from the payEntity argument.
                        String channelData = requestEntity.getChannelProduct().getChannelData();
                        byte[] bytes = android.util.Base64.decode(channelData.getBytes(),
                                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
                        String purchaseStr = new String(bytes);
                        VelvonexPurchase velvonexPurchase = new Gson().fromJson(purchaseStr, VelvonexPurchase.class);
                        consumerGoods(velvonexPurchase, requestEntity.getPayEntity());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG + " confirmOrderInfo exception, " + e.getMessage());
                    }
                } else {
                    Log.e(TAG + " confirmOrderInfo failed, retrying, statusCode=" + statusCode);
                    // The retry repeats the first request with the same arguments and handles the
                    // response the same way, but its own failure is final: there is no third
                    // attempt.
                    PayHttpData.getInstance().confirmOrder(payEntity, purchase, new ApiCallBack<RequestEntity>() {
                        @Override
                        public void onFinished(int statusCode, RequestEntity requestEntity) {
                            if (statusCode == 205) {
                                Log.d(TAG + " confirmOrderInfo retry success");
                                try {
                                    // Same decode and parse as the first attempt; the consume uses
                                    // the PayEntity from this retry's response.
                                    String channelData = requestEntity.getChannelProduct().getChannelData();
                                    byte[] bytes = android.util.Base64.decode(channelData.getBytes(),
                                            android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
                                    String purchaseStr = new String(bytes);
                                    VelvonexPurchase velvonexPurchase = new Gson().fromJson(purchaseStr, VelvonexPurchase.class);
                                    consumerGoods(velvonexPurchase, requestEntity.getPayEntity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG + " confirmOrderInfo retry exception, " + e.getMessage());
                                }
                            } else {
                                Log.e(TAG + " confirmOrderInfo retry failed, statusCode=" + statusCode);
                            }
                        }


                    }, true);
                }
            }


        }, true);
    }

    /**
     * Consumes with the token decoded from the server's channel data, not the token on the Play
     * purchase that started the chain. Success is reported to PayManager with the server-supplied
     * PayEntity.
     */
    private void consumerGoods(final VelvonexPurchase velvonexPurchase,
                               final PayEntity payEntity) {
        Log.d(TAG + " consumerGoods enter, purchaseToken=" + velvonexPurchase.getPurchaseToken() + ", jhOrderId=" + payEntity.getJhOrderId());
        // Built once and kept final so the retry below can resend the identical request.
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(velvonexPurchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                try {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG + " consumerGoods success");
                        // PayManager hears of the payment only after the purchase is consumed,
                        // never right after the server confirmation.
                        PayManager.getInstance().notifyObserverPaySuccess(payEntity);
                    } else {
                        Log.e(TAG + " consumerGoods failed, retrying, responseCode=" + responseCode);
                        // There is one retry only; if it also fails, the payment is not reported
                        // to PayManager and the purchase stays unconsumed.
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                try {
                                    int responseCode = billingResult.getResponseCode();
                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        Log.d(TAG + " consumerGoods retry success");
                                        PayManager.getInstance().notifyObserverPaySuccess(payEntity);
                                    } else {
                                        Log.e(TAG + " consumerGoods retry failed, responseCode=" + responseCode);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG + " consumerGoods retry exception, " + e.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG + " consumerGoods exception, " + e.getMessage());
                }
            }
        });
    }

    /**
     * Double-checked locking makes concurrent first calls create a single instance; an exception
     * during creation is swallowed, and the current field value is returned.
     */
    public static ReGooglePay getInstance() {
        try {
            if (instance == null) {
                synchronized (ReGooglePay.class) {
                    if (instance == null) {
                        instance = new ReGooglePay();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return instance;
    }

    private void getRepairOrderInfo(final Purchase purchase) {
        try {
            String profileId = "";
            if (purchase.getAccountIdentifiers() != null) {
                profileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            }
            Log.d(TAG + " getRepairOrderInfo enter, jhOrderId=" + profileId + ", orderId=" + purchase.getOrderId());
            PayHttpData.getInstance().getRepairPayInfo(profileId, new ApiCallBack<PayEntity>() {
                @Override
                public void onFinished(int statusCode, PayEntity payEntity) {
                    try {
                        // This lookup treats status 0 as success, while the confirm step that
                        // follows expects 205. The purchase object itself is encoded and passed
                        // along for that confirmation.
                        if (statusCode == 0) {
                            Log.d(TAG + " getRepairOrderInfo success");
                            confirmOrderInfo(payEntity, Base64.encodeGooglePurchase(purchase));
                        } else {
                            Log.e(TAG + " getRepairOrderInfo failed, statusCode=" + statusCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG + " getRepairOrderInfo exception, " + e.getMessage());
                    }
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " getRepairOrderInfo error, " + e.getMessage());
        }
    }

    /**
     * Queries in-app purchases only. Every listed purchase is logged with its state, but only
     * PURCHASED ones go on, so pending payments are left alone. For example, a list of one pending
     * and two purchased items starts two independent lookups.
     */
    private void queryUnConsumed() {
        Log.d(TAG + " queryUnConsumed enter");
        try {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    Log.d(TAG + " queryUnConsumed onResponse, responseCode=" + billingResult.getResponseCode() + ", purchasesSize=" + list.size());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (!list.isEmpty()) {
                            for (Purchase purchase : list) {
                                Log.d(TAG + " queryUnConsumed purchase, orderId=" + purchase.getOrderId() + ", purchaseState=" + purchase.getPurchaseState());
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.d(TAG + " queryUnConsumed found PURCHASED purchase");
                                    getRepairOrderInfo(purchase);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " queryUnConsumed error, " + e.getMessage());
        }
    }

    /**
     * Starts recovery only when an app context exists and the user check passes; otherwise it logs
     * and returns. A ready client queries at once; otherwise the query waits for a successful
     * connection.
     */
    public void rePay() {
        Log.d(TAG + " rePay enter");
        try {
            if (AppManager.getIns().getContext() != null && UserManager.newInstance().checkUserAvailable()) {
                if (billingClient.isReady()) {
                    queryUnConsumed();
                } else {
                    // A failed setup or a later disconnect is only logged, and nothing here
                    // reconnects.
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG + " rePay startConnection success");
                                queryUnConsumed();
                            } else {
                                Log.e(TAG + " rePay startConnection failed, responseCode=" + billingResult.getResponseCode());
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            Log.e(TAG + " rePay onBillingServiceDisconnected");
                        }
                    });
                }
                // Returning here limits the failure log below to the rejected context-or-user
                // case.
                return;
            }
            Log.e(TAG + " rePay failed, context or user is null");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " rePay exception, " + e.getMessage());
        }
    }
}
