/*
 * Routes the SDK's payment calls to a single pay module chosen at startup and runs the purchase
 * flow around it. The private constructor scans ThirdPayType in declaration order and keeps the
 * first type whose class loads and implements IPay. Later calls check that module and either
 * forward to it or answer with a fallback code. invokePayUI is the main path: a click lock and a
 * currency check, then checkWalletPay, then a wallet payment, a web payment page or startThirdPay,
 * depending on server answers. Results reach the game as ApiCallBack codes, mainly 200 for success
 * and 202 for failure, and observers hear of pay start and success.
 */
package com.velvonex.sdk.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.MidasInfo;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.pay.IPay;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.ui.activity.WebPaymentActivity;
import com.velvonex.sdk.ui.dialog.WalletPayTipDialog;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;
import com.velvonex.sdk.utils.TimeUtil;
import com.velvonex.sdk.utils.notchlib.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: Payment management class, responsible for third-party payment UI and basic operations.
 */
public class PayManager {
    private static final String TAG = "PayManager";
    /**
     * Created by the first getInstance call. Every caller shares it, including its module and lock
     * times.
     */
    private static PayManager instance;
    /**
     * Holds the first loadable module from ThirdPayType, or null when none was found. It is set
     * only in init.
     */
    private IPay iPay;
    /**
     * Set together with iPay in init. Its id becomes the entity's pay platform and the value of
     * getThirdPayType.
     */
    private ThirdPayType thirdPayType;
    /**
     * Callback of the latest invokePayUI call that passed both checks; it replaces any earlier
     * one.
     */
    private ApiCallBack<PayResult> gamePayCallback;
    /**
     * Set only after the currency check passes, so a rejected attempt does not start the 5000 ms
     * wait.
     */
    private long clickLockTime = 0L;  //防止客户端不停地点击产生多笔订单
    /**
     * Time of the last accepted invokeQueryPreRecord call, which has its own 5000 ms window.
     */
    private long queryPayTime = 0L;

    private PayManager() {
        Log.d(TAG, "constructor", "initializing");
        init();
    }

    /**
     * The first call builds the instance, and with it runs the module scan once.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private void init() {
        Log.d(TAG, "init", "start scanning pay modules");
        // The loop stops at the first match, so enum order decides which module wins when several
        // module classes are present.
        for (ThirdPayType type : ThirdPayType.values()) {
            IPay pay = createPayModule(type);
            if (pay != null) {
                iPay = pay;
                thirdPayType = type;
                Log.d(TAG, "init", "found pay module", "type", type.getName());
                return;
            }
        }
        Log.w(TAG, "init", "no pay module found");
    }

    private IPay createPayModule(ThirdPayType type) {
        try {
            // Class.forName throws when a module's class is absent. The catch turns that, or a
            // failed newInstance, into null so the scan moves on. A class that loads but is not an
            // IPay also gives null.
            if (IPay.class.isAssignableFrom(Class.forName(type.getClassName()))) {
                IPay pay = (IPay) Class.forName(type.getClassName()).newInstance();
                Log.d(TAG, "createPayModule", "created", "type", type.getName());
                return pay;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public ApiCallBack<PayResult> getGamePayCallback() {
        return gamePayCallback;
    }

    public void getMarketInfo(MidasInfo info, ApiCallBack<String> callBack) {
        Log.d(TAG, "getMarketInfo", "start");
        if (iPay != null) {
            iPay.getMarketInfo(info, callBack);
        } else {
            Log.w(TAG, "getMarketInfo", "iPay is null");
            // Without a module the callback gets code 1.
            callBack.onFinished(1, "");
        }
    }

    public void getSkuDetails(List<String> skuIds, ApiCallBack<Map<String, JSONObject>> callback) {
        Log.d(TAG, "getSkuDetails", "start", "skuIds", skuIds != null ? skuIds.toString() : "null");
        // Null or empty ids, or no module, answer code 1 with an empty map without calling the
        // module.
        if (skuIds == null || skuIds.isEmpty() || iPay == null) {
            Log.e(TAG, "getSkuDetails", "invalid params", "skuIds", skuIds, "iPay",
                    iPay != null ? "available" : "null");
            callback.onFinished(1, new HashMap<>());
            return;
        }
        iPay.getSkuDetails(AppManager.getIns().getCurrActivity(), skuIds, callback);
    }

    public int getThirdPayType() {
        // 0 means no module was found.
        return thirdPayType == null ? 0 : thirdPayType.getId();
    }

    public void initPay(MidasInfo info, ApiCallBack<String> callBack) {
        Log.d(TAG, "initPay", "start with MidasInfo");
        if (iPay != null) {
            iPay.init(AppManager.getIns().getCurrActivity(), info, callBack);
        } else {
            // With no module, this overload only logs and never calls back, unlike the overload
            // below.
            Log.w(TAG, "initPay", "iPay is null");
        }
    }

    public void initPay(ApiCallBack<String> callBack) {
        Log.d(TAG, "initPay", "start");
        if (iPay != null) {
            iPay.init(AppManager.getIns().getCurrActivity(), callBack);
        } else {
            Log.w(TAG, "initPay", "iPay is null, return success");
            // A missing module is reported as code 0, so callers waiting on setup can carry on
            // without a pay module.
            callBack.onFinished(0, "");
        }
    }

    /**
     * Initiate payment process
     *
     * @param payEntity 支付信息
     */
    public void invokePayUI(PayEntity payEntity, ApiCallBack<PayResult> callBack) {
        Log.d(TAG, "invokePayUI", "start", "productId", payEntity != null ? payEntity.getProductId() : "null");
        try {
            // 防止支付过快
            long curTime = System.currentTimeMillis();
            // Example: a call at t=12000 after one accepted at t=9000 sees 3000 < 5000 and returns
            // without any callback. Since clickLockTime starts at 0, the first call passes.
            if (curTime - clickLockTime < 5000) {
                Log.w(TAG, "invokePayUI", "click too fast, blocked", "interval", curTime - clickLockTime);
                return;
            }
            // The check runs only when a package currency is configured, and then the entity's
            // code must match it exactly. A mismatch shows a toast and sends no callback.
            if (!TextUtils.isEmpty(CoreConfig.getInstance().getPackageCurrencyCode()) && !payEntity.getCurrencyCode().equals(CoreConfig.getInstance().getPackageCurrencyCode())) {
                Log.e(TAG, "invokePayUI", "currency mismatch", "expected", CoreConfig.getInstance().getPackageCurrencyCode(), "actual", payEntity.getCurrencyCode());
                ToastUtils.showShort("货币不对");
                return;
            }
            clickLockTime = curTime;
            gamePayCallback = callBack;
            Log.d(TAG, "invokePayUI", "payEntity", "detail", payEntity.toString());
            // The progress dialog stays up until one of the later branches that finish the flow
            // hides it.
            DialogHelper.showProgressDialog(AppManager.getIns().getCurrActivity(), R.string.jh_google_connect_process);

            checkWalletPay(payEntity, new ApiCallBack<PayResult>() {
                @Override
                public void onFinished(int walletCode, PayResult walletData) {
                    Log.callback(TAG, "invokePayUI#checkWalletPay", walletCode, walletData);
                    // 210 means the wallet was declined or unavailable. The server's default pay
                    // way then picks web pay (211) or native pay (210).
                    if (walletCode == 210) {
                        PayHttpData.getInstance().getDefaultPayWay((payWayCode, payWayEntity) -> {
                            Log.callback(TAG, "invokePayUI#getDefaultPayWay", payWayCode, payWayEntity);
                            DialogHelper.hideProgressDialog();
                            if (payWayCode == 211) {
                                // Observers are told with onPayStart(payEntity, 2) on the web path
                                // and with 1 on the native path.
                                Log.d(TAG, "invokePayUI", "start web pay");
                                Intent intent = new Intent();
                                intent.setClass(AppManager.getIns().getCurrActivity(), WebPaymentActivity.class);
                                // The whole entity and the server's URL go to WebPaymentActivity
                                // as extras.
                                intent.putExtra("action_params", payEntity);
                                intent.putExtra("web_pay_url", payWayEntity.getWebPayUrl());
                                AppManager.getIns().getCurrActivity().startActivity(intent);
                                // The transition animation pair depends on screen orientation.
                                if (ScreenUtil.isPortrait()) {
                                    AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
                                } else {
                                    AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
                                }
                                // 支付观察者
                                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onPayStart(payEntity, 2));
                            } else if (payWayCode == 210) {
                                Log.d(TAG, "invokePayUI", "start native pay");
                                // The game's callback is handed straight to the module, which
                                // reports the native result.
                                startThirdPay(payEntity, callBack); // 调用第三方支付
                                // 支付观察者
                                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onPayStart(payEntity, 1));
                            } else { // 获取服务器支付渠道失败
                                Log.e(TAG, "invokePayUI", "get pay way failed", "statusCode", payWayCode);
                                ToastUtils.showLong(R.string.jh_server_error); // 显示服务器错误消息提示
                                // A failed pay-way lookup reports 202 with the localized server
                                // error text.
                                callBack.onFinished(202, new PayResult(StringUtil.getString(R.string.jh_server_error)));
                            }
                        });
                    } else if (walletCode == 200) {
                        // Wallet codes arrive here only after the result dialog's countdown
                        // listener fires. The wallet message is replaced by an empty PayResult.
                        Log.d(TAG, "invokePayUI", "wallet pay success");
                        callBack.onFinished(200, new PayResult(""));
                    } else if (walletCode == 202) {
                        Log.w(TAG, "invokePayUI", "wallet pay failed");
                        callBack.onFinished(202, new PayResult(""));
                    }
                }
            });
        } catch (Exception e) {
            // The payment could not start (e.g. no entity, or no currency code): the game gets 202.
            Log.e(TAG, "invokePayUI", "exception", e);
            callBack.onFinished(202, new PayResult(StringUtil.getString(R.string.jh_pay_fail)));
        }
    }

    /**
     * 查询预充值订单的支付情况
     *
     * @param apiCallBack 回调
     */
    public void invokeQueryPreRecord(ApiCallBack<PayResult> apiCallBack) {
        Log.d(TAG, "invokeQueryPreRecord", "start");
        try {
            // Without an available user, code 202 is sent at once.
            boolean isAccountExit = UserManager.newInstance().checkUserAvailable();
            if (!isAccountExit) {
                Log.e(TAG, "invokeQueryPreRecord", "user not available");
                apiCallBack.onFinished(202, new PayResult("Account can not be null"));
                return;
            }
            boolean isPaying = SPUtil.getBoolean("ispaying");
            long curTime = System.currentTimeMillis();
            // The call is blocked within 5000 ms of the last accepted call, or while the stored
            // "ispaying" flag is true. A blocked call returns with no callback.
            if ((curTime - queryPayTime < 5000) || isPaying) {
                Log.w(TAG, "invokeQueryPreRecord", "blocked", "interval", curTime - queryPayTime, "isPaying", isPaying);
                return;
            }
            // The time is stored before the module call, so repeats within 5 s are dropped even if
            // that call fails.
            queryPayTime = curTime;
            iPay.queryPreRecord(AppManager.getIns().getCurrActivity(), apiCallBack);
        } catch (Exception e) {
            Log.e(TAG, "invokeQueryPreRecord", "exception", e);
            // The exception's message becomes the result text.
            apiCallBack.onFinished(202, new PayResult(e.getMessage()));
        }
    }

    public void logout() {
        Log.d(TAG, "logout", "start");
        if (iPay != null) {
            iPay.logout();
        }
    }

    /**
     * 通知观察者：支付开始
     */
    public void notifyObserverPayStart(PayEntity payEntity, String inUseXchngRate) {
        // inUseXchngRate is only logged; the event's rate comes from the entity.
        Log.d(TAG, "notifyObserverPayStart", "notify", "productId", payEntity.getProductId(), "price", inUseXchngRate);
        try {
            // The amount is in hundredths: "1999" becomes 19.99f.
            float price = Float.parseFloat(payEntity.getCurrencyAmount()) / 100.0f;
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("amount", price);
            dataMap.put("product_name", payEntity.getProductName());
            dataMap.put("product_id", payEntity.getProductId());
            // The count is parsed to an int. A non-numeric count or amount is caught below, and no
            // event is sent.
            dataMap.put("product_count", Integer.parseInt(payEntity.getProductCount()));
            dataMap.put("currency_code", payEntity.getRealCurrencyCode());
            dataMap.put("exchange_rate", payEntity.getRate());
            EventMessage msg = new EventMessage();
            // what = 15 marks the start event, against 4 in notifyObserverPaySuccess.
            msg.what = 15;
            msg.obj = dataMap;
            ObserverManager.getInstance().notifyObservers(msg);
        } catch (Exception e) {
            Log.e(TAG, "notifyObserverPayStart", "exception", e);
        }
    }

    /**
     * 通知观察者：支付成功
     */
    public void notifyObserverPaySuccess(PayEntity payEntity) {
        Log.d(TAG, "notifyObserverPaySuccess", "notify", "productId", payEntity.getProductId(), "orderId", payEntity.getJhOrderId());
        // Unlike the start event, values go in as the entity returns them, without parsing. This
        // map adds order_sn and cash_back and uses getCurrencyCode rather than
        // getRealCurrencyCode.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("amount", payEntity.getCurrencyAmount());
        dataMap.put("product_name", payEntity.getProductName());
        dataMap.put("product_id", payEntity.getProductId());
        dataMap.put("order_sn", payEntity.getJhOrderId());
        dataMap.put("product_count", payEntity.getProductCount());
        dataMap.put("cash_back", payEntity.getCashBack());
        dataMap.put("currency_code", payEntity.getCurrencyCode());
        dataMap.put("exchange_rate", payEntity.getRate());
        EventMessage msg = new EventMessage();
        msg.what = 4;
        msg.obj = dataMap;
        ObserverManager.getInstance().notifyObservers(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult", "received", "requestCode", requestCode, "resultCode", resultCode);
        // Lifecycle and activity-result calls reach the module only when one exists; otherwise
        // they are dropped.
        if (iPay != null) {
            iPay.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.lifecycle(TAG, "onCreate");
        if (iPay != null) {
            iPay.onCreate(savedInstanceState);
        }
    }

    public void onDestroy() {
        Log.lifecycle(TAG, "onDestroy");
        if (iPay != null) {
            iPay.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        Log.lifecycle(TAG, "onNewIntent");
        if (iPay != null) {
            iPay.onNewIntent(intent);
        }
    }

    /**
     * Queries the pre-registration reward and shows its dialog on the main thread.
     */
    public void preRegister() {
        // Runs only with a module and when TimeUtil.isFastClick(3000) is false. Only code 0 from
        // the query shows the dialog.
        if (iPay != null && !TimeUtil.isFastClick(3000)) {
            Log.d(TAG, "preRegister", "start");
            iPay.queryPreRegister(new ApiCallBack<GoogleRewardBean>() {
                @Override
                public void onFinished(int code, final GoogleRewardBean bean) {
                    Log.callback(TAG, "preRegister#queryPreRegister", code, bean);
                    if (code == 0) {
                        // The dialog is posted to the main thread, whatever thread the query
                        // callback runs on.
                        ThreadPoolUtils.runOnMainThread(() ->
                                MessageTipsManager.getInstance().showPreRegDialog(bean));
                    }
                }
            });
        }
    }

    /**
     * Retries payment when auto-repay is enabled.
     */
    public void rePay() {
        if (iPay != null) {
            // Needs both the SDK's auto-repay setting and a false TimeUtil.isFastClick(3000).
            if (SdkInfo.get().isAutoRepay() && !TimeUtil.isFastClick(3000)) {
                Log.d(TAG, "rePay", "start");
                iPay.rePay();
            }
        }
    }

    /**
     * Asks the pay module to retry its payments.
     */
    public void rePays() {
        // Unlike rePay, no setting or timing check applies here.
        if (iPay != null) {
            Log.d(TAG, "rePays", "start");
            iPay.rePays();
        }
    }

    public void startThirdPay(PayEntity payEntity, ApiCallBack<PayResult> callBack) {
        Log.d(TAG, "startThirdPay", "start", "payType", thirdPayType != null ? thirdPayType.getName() : "null");
        if (iPay != null) {
            // init sets thirdPayType together with iPay, so it is non-null here. Its id is written
            // into the entity before the module pays.
            payEntity.setPayPlatform(thirdPayType.getId());
            iPay.pay(AppManager.getIns().getCurrActivity(), payEntity, callBack);
        } else {
            Log.e(TAG, "startThirdPay", "iPay is null");
            // Without a module the caller gets code 1 and a PayResult naming the cause.
            callBack.onFinished(1, new PayResult("iPay is null"));
        }
    }

    /**
     * Turns the wallet step into one code for invokePayUI's listener. It sends 210 to go on with
     * other payment, 200 after wallet success, and 202 after wallet failure or cancel. 200 and 202
     * arrive only once the result dialog's countdown listener fires.
     */
    private void checkWalletPay(final PayEntity payEntity, final ApiCallBack<PayResult> callBack) {
        Log.d(TAG, "checkWalletPay", "start");
        PayHttpData.getInstance().getWalletInfo(payEntity, (code, walletInfo) -> {
            Log.callback(TAG, "checkWalletPay#getWalletInfo", code, walletInfo);
            // Code 0 from getWalletInfo means the wallet can be offered; any other code falls back
            // with 210.
            if (code == 0) {
                Log.d(TAG, "checkWalletPay", "showing wallet pay dialog");
                new WalletPayTipDialog(AppManager.getIns().getCurrActivity(), payEntity, (walletTipCode, walletTipData) -> {
                    if (walletTipCode == 344) {
                        Log.d(TAG, "checkWalletPay", "user confirmed wallet pay");
                        PayHttpData.getInstance().startWalletPay(payEntity, (walletCode, message) -> {
                            Log.callback(TAG, "checkWalletPay#startWalletPay", walletCode, message);
                            DialogHelper.hideProgressDialog();
                            if (walletCode == 0) {
                                Log.d(TAG, "checkWalletPay", "wallet pay success");
                                // The server's success message is shown in the dialog and also
                                // carried in the PayResult.
                                MyCountdownListener listener = new MyCountdownListener(200, new PayResult(message), callBack);
                                DialogHelper.showPayResultDialog(AppManager.getIns().getCurrActivity(), 200, message, listener);
                            } else {
                                Log.w(TAG, "checkWalletPay", "wallet pay failed", "msg", message);
                                // On failure the dialog shows the server message, but the callback
                                // carries the generic pay-fail text.
                                MyCountdownListener listener = new MyCountdownListener(202, new PayResult(StringUtil.getString(R.string.jh_pay_fail)), callBack);
                                DialogHelper.showPayResultDialog(AppManager.getIns().getCurrActivity(), 202, message, listener);
                            }
                        });
                    } else if (walletTipCode == 210) { // 拒绝使用钱包，改用原生支付
                        Log.d(TAG, "checkWalletPay", "user chose native pay");
                        // The progress dialog is left up here; the getDefaultPayWay branch in
                        // invokePayUI hides it.
                        callBack.onFinished(210, null);
                    } else if (walletTipCode == 346) { // 取消结算弹框
                        Log.d(TAG, "checkWalletPay", "user closed dialog");
                        DialogHelper.hideProgressDialog();
                        // Cancelling is reported as 202 with the cancel text once the dialog's
                        // countdown ends.
                        MyCountdownListener listener = new MyCountdownListener(202, new PayResult(StringUtil.getString(R.string.jh_cancel_payment)), callBack);
                        DialogHelper.showPayResultDialog(AppManager.getIns().getCurrActivity(), 202, StringUtil.getString(R.string.jh_cancel_payment), listener);
                    }
                }).show();
            } else { // 接口失败，原生支付
                Log.d(TAG, "checkWalletPay", "wallet not available, fallback to native pay");
                callBack.onFinished(210, null);
            }
        });
    }

    /**
     * Holds a code and result and sends them to the callback when the pay result dialog's
     * countdown ends, once for each onFinished call.
     */
    private class MyCountdownListener implements DialogHelper.CountdownListener {
        private int statusCode;
        private PayResult payResult;
        private ApiCallBack<PayResult> apiCallBack;

        public MyCountdownListener(int statusCode, PayResult payResult, ApiCallBack<PayResult> apiCallBack) {
            this.statusCode = statusCode;
            this.payResult = payResult;
            this.apiCallBack = apiCallBack;
        }

        @Override
        public void onFinished() {
            apiCallBack.onFinished(statusCode, payResult);
        }
    }
}
