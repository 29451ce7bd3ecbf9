/*
 * Sets up the Play Billing client when the application is created and turns purchase updates into
 * status codes for the game. onCreate builds one static BillingClient with this object as its
 * purchase listener and starts the connection, only logging the outcome. Other code reads that
 * client through getBillingClient. Purchase results arrive in onPurchasesUpdated and go to the
 * callback last set with setPurchasesUpdatedApiCallBack: 200 with the purchases, 201 on user
 * cancel, 202 for everything else. If no callback is set, updates are only logged.
 */
package com.velvonex.sdk.pay;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.velvonex.sdk.base.IApplication;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.utils.Log;

import java.util.List;

public class GooglePlayApplication implements IApplication, PurchasesUpdatedListener {
    private static final String TAG = "GooglePlayPay";

    /**
     * Static, so every caller of getBillingClient sees the client from the latest onCreate. It is
     * null until onCreate runs.
     */
    private static BillingClient billingClient;
    /**
     * Holds only one callback; a later registration replaces the earlier one.
     */
    private static ApiCallBack<List<Purchase>> mGameApiCallback;

    public static BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Lets a test hand the pay classes a stand-in client. GooglePlayPay, ReGooglePay and
     * GooglePreRegister read the client when they are built, so set it before creating them.
     */
    @VisibleForTesting
    static void setBillingClient(BillingClient client) {
        billingClient = client;
    }

    public static void setPurchasesUpdatedApiCallBack(ApiCallBack<List<Purchase>> gameApiCallback) {
        mGameApiCallback = gameApiCallback;
    }

    @Override
    public void onCreate(Context application) {
        Log.d(TAG + " onCreate enter");

        // Pending purchases are enabled for one-time products, so a purchase can reach
        // onPurchasesUpdated while still pending.
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        // The connection is asynchronous, so onCreate returns before setup finishes. The setup
        // result and any later disconnect are only logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG + " startConnection success");

                } else {
                    Log.e(TAG + " startConnection fail, responseCode=" + billingResult.getResponseCode() + ", debugMessage=" + billingResult.getDebugMessage());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG + " onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG + " onPurchasesUpdated, responseCode=" + billingResult.getResponseCode() +", purchasesSize=" + (purchases == null ? 0 : purchases.size()));
        // Code 200 needs an OK result and a non-empty list; an OK result with a null or empty list
        // falls through to 202. Example: OK with 2 purchases sends 200 with those 2.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            //处理购买
            if (mGameApiCallback != null) {
                mGameApiCallback.onFinished(200, purchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            //取消购买
            if (mGameApiCallback != null) {
                // The cancel and error branches pass null data, so a callback must not read
                // purchases for 201 or 202.
                mGameApiCallback.onFinished(201, null);
            }
        } else {
            //其他错误，包括已拥有
            if (mGameApiCallback != null) {
                mGameApiCallback.onFinished(202, null);
            }
        }
    }
}
