/*
 * Script bridge for the payment page: it hands the page the pending order, starts the third-party
 * payment, takes the page's result back to the game's pay callback, and asks for confirmation
 * before leaving. Every UI or payment step is sent to the UI thread with activity.runOnUiThread,
 * since bridge calls arrive on another thread. Each final outcome (success, failure, parse error
 * or confirmed cancel) ends by finishing the activity. Only the three-argument constructor sets
 * activity and mPayInfo, and the methods here use both without null checks.
 */
package com.velvonex.sdk.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.ui.dialog.NormalTipDialog;
import com.velvonex.sdk.utils.Log;

import org.json.JSONObject;

public class PayJsImpl extends BaseJsImpl {
    private static final String TAG = "PayJsImpl";
    private Activity activity;
    private PayEntity mPayInfo;
    /**
     * Time of the last accepted pay click in epoch milliseconds; starting at 0 makes the first
     * click always pass the 5000 ms check.
     */
    private long clickLockTime = 0L;

    public PayJsImpl(Context context, WebViewBase webView) {
        super(context, webView);
    }

    public PayJsImpl(Context context, WebViewBase webView, PayEntity payEntity) {
        super(context, webView);
        this.mPayInfo = payEntity;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }


    @JavascriptInterface
    public String getGameProduct() {
        Log.d(TAG, "getGameProduct", "start");
        return mPayInfo.toString();
    }

    @JavascriptInterface
    public void pay(final int channelId, final String channelPlatform) {
        // Example: a click 3000 ms after the last accepted one gives lockTime 3000, which is under
        // 5000, so it is dropped without moving clickLockTime.
        final long lockTime = System.currentTimeMillis() - clickLockTime;
        Log.d(TAG, "pay", "start", "platform", channelId, "sinceLastClickMs", lockTime);
        // 限制支付,避免重复支付
        if (lockTime < 5000) {
            Log.w(TAG, "pay", "click too soon", "sinceLastClickMs", lockTime);
            return;
        }
        // Stamped before the payment starts, so a second tap during the next 5 s is ignored even
        // if the first payment is still running.
        clickLockTime = System.currentTimeMillis();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pays with the stored mPayInfo; channelId and channelPlatform from the page are
                // only logged.
                PayManager.getInstance().startThirdPay(mPayInfo, PayManager.getInstance().getGamePayCallback());
            }
        });

    }

    @Override
    @JavascriptInterface
    public void callExit() {
        // Notifies any IJsWindow first, then shows the quit dialog instead of closing straight
        // away.
        super.callExit();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPayQuitDialog();
            }
        });
    }

    @JavascriptInterface
    public void notifyPayResult(final String params) {
        // 支付结果
        Log.d(TAG, "notifyPayResult", "invoke");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "notifyPayResult", "received", "params", params);
                try {
                    JSONObject json = new JSONObject(params);
                    // status_code and msg are required: getInt/getString throw if either is
                    // missing, and the catch below finishes the activity without calling the game
                    // callback.
                    int statusCode = json.getInt("status_code");
                    String msg = json.getString("msg");

                    // payCode stays 202 for every status other than 1, and becomes 200 only on
                    // success.
                    int payCode = 202;
                    //支付成功
                    if (1 == statusCode) {
                        payCode = 200;
                        // optString gives an empty string when order_sn is absent, and that empty
                        // id is then stored and reported.
                        String orderId = json.optString("order_sn");
                        mPayInfo.setJhOrderId(orderId);
                        MessageTipsManager.getInstance().showMessageList(2);
                        PayManager.getInstance().notifyObserverPaySuccess(mPayInfo);
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(4, orderId, 1, ""));
                    } else {
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(4, "", 0, ""));
                    }

                    PayManager.getInstance().getGamePayCallback().onFinished(payCode, new PayResult(msg));
                    // Both outcomes close the payment screen after the game callback has been
                    // told.
                    activity.finish();
                } catch (Exception e) {
                    Log.e(TAG, "notifyPayResult", "exception", e);
                    activity.finish();
                }
            }
        });
    }

    public void showPayQuitDialog() {
        NormalTipDialog.Builder builder = new NormalTipDialog.Builder(activity);
        NormalTipDialog tipDialog = builder.contentResId(R.string.jh_pay_cancel_hint)
                .confirmResId(R.string.jh_pay_cancel)
                .cancelResId(R.string.jh_pay_continue)
                .apiCallBack((what, arg) -> {
                    // 344: confirm button clicked
                    if (what == 344) {
                        // Confirmed cancel reports 201 with an empty message; any other what value
                        // does nothing here, so the payment page stays open.
                        PayManager.getInstance().getGamePayCallback().onFinished(201, new PayResult(""));
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(4, "", 2, mContext.getString(R.string.jh_pay_cancel)));
                        activity.finish();
                    }
                })
                .build();
        tipDialog.show();
    }


}
