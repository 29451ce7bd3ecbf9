/*
 * Sends the SDK's payment requests to the server and reports each outcome to the caller as an
 * integer code plus a value through ApiCallBack. Each public method builds a RequestEntity stamped
 * with channel, device, game, current user and time. Where needed it adds role, payment and order
 * details, turns it into a body with createBody, calls the matching apiService endpoint through
 * the two RxUtils transformers, and handles the reply in an anonymous observer. Several order
 * methods also push analytics events from AfActionUtils into ObserverManager, one before the
 * request and one after the reply. The only state held here is the lazily created shared instance.
 */
package com.velvonex.sdk.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.mvvm.http.BaseObserver;
import com.velvonex.mvvm.http.BaseResponse;
import com.velvonex.mvvm.http.NetworkObserver;
import com.velvonex.mvvm.http.ResponseThrowable;
import com.velvonex.mvvm.utils.RxUtils;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.OrderInfoResult;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.PayWayEntity;
import com.velvonex.sdk.entity.request.ChannelProductEntity;
import com.velvonex.sdk.entity.request.ExtendEntity;
import com.velvonex.sdk.entity.request.OrderEntity;
import com.velvonex.sdk.entity.request.PaymentsChannelEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.entity.request.WalletEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.utils.Log;

import org.json.JSONObject;

/**
 * One shared instance serves all callers; every request method is fire-and-forget and answers only
 * through its callback or through analytics events.
 */
public class PayHttpData extends BaseHttp {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object, not a partly initialised one.
     */
    private volatile static PayHttpData INSTANCE;

    /**
     * Private so the only way to obtain an instance is getInstance.
     */
    private PayHttpData() {
        super();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static PayHttpData getInstance() {
        if (INSTANCE == null) {
            synchronized (PayHttpData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayHttpData();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取充值定位
     */
    public void getPayChannelProductId(PayEntity pay, ApiCallBack<String> callBack) {
        // Looks up the channel product id for a payment. The request carries role, payment and a
        // payment channel built from the numeric pay platform. Code 0 passes the id from the
        // response content, and code 1 passes the error message.
        RequestEntity request = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        request.setRoleEntity(UserManager.newInstance().getRoleInfo());
        request.setPayEntity(pay);
        request.setPaymentsChannel(new PaymentsChannelEntity(String.valueOf(pay.getPayPlatform())));
        // TextUtils.isEmpty is true for both null and "", so the extend block is attached only
        // when a real currency code is present; the same guard appears in every method that sends
        // a payment.
        if (!TextUtils.isEmpty(pay.getRealCurrencyCode())) {
            ExtendEntity extendEntity = new ExtendEntity();
            extendEntity.setRealCurrencyCode(pay.getRealCurrencyCode());
            request.setExtend(extendEntity);
        }
        apiService.getPayChannelProductId(createBody(request))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<PayWayEntity>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        callBack.onFinished(1, throwable.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<PayWayEntity> result) {
                        callBack.onFinished(0, result.getContent().getChannelProductId());
                    }
                });

    }

    /**
     * Confirms an order with the server. The order id comes from the payment's jhOrderId and the
     * channel product comes from the channelProductId argument. isMissOrder is passed through to
     * both analytics events unchanged.
     */
    public void confirmOrder(final PayEntity payEntity, String channelProductId, final ApiCallBack<RequestEntity> apiCallBack, final boolean isMissOrder) {
        // The confirm-start event is sent before the request is built, so it fires even if the
        // request later fails.
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onConfirmOrder(payEntity, isMissOrder));
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        requestEntity.setRoleEntity(UserManager.newInstance().getRoleInfo());
        requestEntity.setPayEntity(payEntity);
        requestEntity.setPaymentsChannel(new PaymentsChannelEntity(String.valueOf(payEntity.getPayPlatform())));
        if (!TextUtils.isEmpty(payEntity.getRealCurrencyCode())) {
            ExtendEntity extendEntity = new ExtendEntity();
            extendEntity.setRealCurrencyCode(payEntity.getRealCurrencyCode());
            requestEntity.setExtend(extendEntity);
        }
        requestEntity.setOrder(new OrderEntity(payEntity.getJhOrderId()));
        requestEntity.setChannelProduct(new ChannelProductEntity(channelProductId));
        apiService.confirmOrder(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        // Success reports code 205 together with the request entity that was sent,
                        // not the server content. It then asks MessageTipsManager for message list
                        // 2 and sends the finish event with status 1 and an empty message.
                        apiCallBack.onFinished(205, requestEntity);
                        MessageTipsManager.getInstance().showMessageList(2);//获取补领列表
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onConfirmOrderFinish(payEntity, 1, "", isMissOrder));
                    }

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        //失败回调
                        apiCallBack.onFinished(206, null);
                        // Failure reports code 206 with null, and the finish event carries status
                        // 0 and the throwable's message.
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onConfirmOrderFinish(payEntity, 0, throwable.getMessage(), isMissOrder));
                    }
                });
    }

    /**
     * Builds the same request as confirmOrder but posts it to the confirmMidasOrder endpoint and
     * takes no callback, so the outcome is visible only through the analytics events. isMissOrder
     * is fixed to false, and the failure event carries an empty message rather than the error
     * text.
     */
    public void confirmMidasOrder(final PayEntity payEntity, String channelProductId) {
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onConfirmOrder(payEntity, false));
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        requestEntity.setRoleEntity(UserManager.newInstance().getRoleInfo());
        requestEntity.setPayEntity(payEntity);
        requestEntity.setPaymentsChannel(new PaymentsChannelEntity(String.valueOf(payEntity.getPayPlatform())));
        if (!TextUtils.isEmpty(payEntity.getRealCurrencyCode())) {
            ExtendEntity extendEntity = new ExtendEntity();
            extendEntity.setRealCurrencyCode(payEntity.getRealCurrencyCode());
            requestEntity.setExtend(extendEntity);
        }
        requestEntity.setOrder(new OrderEntity(payEntity.getJhOrderId()));
        requestEntity.setChannelProduct(new ChannelProductEntity(channelProductId));
        apiService.confirmMidasOrder(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onConfirmOrderFinish(payEntity, 1, "", false));
                    }

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onConfirmOrderFinish(payEntity, 0, "", false));
                    }
                });
    }

    /**
     * Requests an order and hands the caller the whole OrderEntity from the response with code 0,
     * or null with code 1. A request-order event is sent first, and a receive-order event follows
     * with status 1 and the order sn, or status 0 and the error message.
     */
    public void getAppCoinsUrl(PayEntity pay, final ApiCallBack<OrderEntity> apiCallBack) {
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onRequestOrder(pay));
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        requestEntity.setRoleEntity(UserManager.newInstance().getRoleInfo());
        requestEntity.setPayEntity(pay);
        requestEntity.setPaymentsChannel(new PaymentsChannelEntity(String.valueOf(pay.getPayPlatform())));
        if (!TextUtils.isEmpty(pay.getRealCurrencyCode())) {
            ExtendEntity extendEntity = new ExtendEntity();
            extendEntity.setRealCurrencyCode(pay.getRealCurrencyCode());
            requestEntity.setExtend(extendEntity);
        }
        apiService.getAppCoinsUrl(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<OrderEntity>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        apiCallBack.onFinished(1, null);
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onReceiveOrder("", 0, throwable.getMessage()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderEntity> result) {
                        // The order sn is read before the callback so the receive-order event can
                        // carry it after the caller has been notified.
                        String orderId = result.getContent().getOrderSn();
                        apiCallBack.onFinished(0, result.getContent());
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onReceiveOrder(orderId, 1, ""));
                    }
                });
    }

    /**
     * Builds the same request as getAppCoinsUrl but calls getOrderInfo, whose content nests the
     * order inside OrderInfoResult. The caller gets only the order sn string on success, or the
     * error message with code 1.
     */
    public void getOrderInfo(PayEntity pay, final ApiCallBack<String> apiCallBack) {
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onRequestOrder(pay));
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        requestEntity.setRoleEntity(UserManager.newInstance().getRoleInfo());
        requestEntity.setPayEntity(pay);
        requestEntity.setPaymentsChannel(new PaymentsChannelEntity(String.valueOf(pay.getPayPlatform())));
        if (!TextUtils.isEmpty(pay.getRealCurrencyCode())) {
            ExtendEntity extendEntity = new ExtendEntity();
            extendEntity.setRealCurrencyCode(pay.getRealCurrencyCode());
            requestEntity.setExtend(extendEntity);
        }
        apiService.getOrderInfo(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<OrderInfoResult>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        apiCallBack.onFinished(1, throwable.message);
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onReceiveOrder("", 0, throwable.getMessage()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<OrderInfoResult> result) {
                        String orderId = result.getContent().getOrder().getOrderSn();
                        apiCallBack.onFinished(0, result.getContent().getOrder().getOrderSn());
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onReceiveOrder(orderId, 1, ""));
                    }
                });
    }

    /**
     * Starts a wallet payment through the getOrderInfo endpoint, with the payment channel fixed to
     * "17"/"Wallet" instead of the payment's pay platform. It uses BaseObserver rather than
     * NetworkObserver, so the decision rests on the raw ret value and no receive-order event is
     * sent.
     */
    public void startWalletPay(PayEntity payEntity, ApiCallBack<String> apiCallBack) {
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onRequestOrder(payEntity));
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        requestEntity.setRoleEntity(UserManager.newInstance().getRoleInfo());
        requestEntity.setPayEntity(payEntity);
        requestEntity.setPaymentsChannel(new PaymentsChannelEntity("17", "Wallet"));
        if (!TextUtils.isEmpty(payEntity.getRealCurrencyCode())) {
            ExtendEntity extendEntity = new ExtendEntity();
            extendEntity.setRealCurrencyCode(payEntity.getRealCurrencyCode());
            requestEntity.setExtend(extendEntity);
        }
        apiService.getOrderInfo(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new BaseObserver<BaseResponse<String>>() {

                    @Override
                    public void onError(ResponseThrowable e) {
                        apiCallBack.onFinished(1, e.message);
                    }

                    @Override
                    public void onFinish(BaseResponse<String> data) {
                        // Logs the whole response so the ret and msg behind the decision below can
                        // be checked.
                        Log.d("PayHttpData walletPay onFinish:" + data.toString());
                        int ret = data.getRet();
                        String msg = data.getMsg();
                        // Only ret 302 counts as success. For example, ret 302 with msg "ok" gives
                        // onFinished(0, "ok"). Any other ret, such as 200, gives code 1 with
                        // whatever msg came back.
                        if (ret == 302) {
                            apiCallBack.onFinished(0, msg);
                        } else {
                            apiCallBack.onFinished(1, msg);
                        }
                    }
                });
    }


    /**
     * Fetches the default pay way using only the base request fields, with no role or payment
     * attached. It reports 210 or 211 with the PayWayEntity depending on its web pay status, or
     * code 1 with null on failure.
     */
    public void getDefaultPayWay(ApiCallBack<PayWayEntity> apiCallBack) {
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        apiService.getDefaultPayWay(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<PayWayEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayWayEntity> result) {
                        PayWayEntity payWayEntity = result.getContent();
                        // Only a status of exactly 0 selects the local pay way (210). Any other
                        // value, for example 1 or 2, selects the H5 page (211).
                        if (payWayEntity.getWebPayStatus() == 0) {
                            // 免登陆 本地支付方式
                            apiCallBack.onFinished(210, payWayEntity);
                        } else {
                            // 免登陆 拉起h5支付
                            apiCallBack.onFinished(211, payWayEntity);
                        }
                    }

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        apiCallBack.onFinished(1, null);
                    }

                });

    }

    /**
     * Rebuilds a PayEntity for an existing order so it can be paid again. The response content
     * arrives as a plain Object, so it is re-serialised with Gson and parsed as a JSONObject to
     * read fields by key.
     */
    public void getRepairPayInfo(final String jhOrderId, final ApiCallBack<PayEntity> apiCallBack) {
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        requestEntity.setOrder(new OrderEntity(jhOrderId));
        requestEntity.setRoleEntity(UserManager.newInstance().getRoleInfo());
        apiService.getRepairPayInfo(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        try {
                            // Any failure building the JSONObject falls to the outer catch, which
                            // reports code 1 with null.
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(result.getContent()));
                            PayEntity payEntity = new PayEntity();
                            payEntity.setJhOrderId(jhOrderId);
                            try {
                                // Money is converted to hundredths and rounded. For example, 6.99
                                // gives 699.0, which is stored as "699". If "money" is missing,
                                // optDouble yields NaN and Math.round(NaN) is 0, giving "0".
                                payEntity.setCurrencyAmount("" + Math.round(jsonObject.optDouble("money") * 100.0));
                                // optString returns "" for a missing "pay_type", so parseInt
                                // throws and the fallback runs. The fallback then also overwrites
                                // the amount already set with the raw money string, for example
                                // "6.99" instead of "699".
                                payEntity.setPayPlatform(Integer.parseInt(jsonObject.optString("pay_type")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                payEntity.setCurrencyAmount(jsonObject.optString("money"));
                                // In the fallback, the platform comes from PayManager's third pay
                                // type instead of the server.
                                payEntity.setPayPlatform(PayManager.getInstance().getThirdPayType());
                            }
                            // optString returns "" rather than null for any missing key, so these
                            // fields end up empty strings when the server omits them.
                            payEntity.setProductId(jsonObject.optString("goods_id"));
                            payEntity.setProductName(jsonObject.optString("goods_name"));
                            payEntity.setGameOrderId(jsonObject.optString("cp_trade_sn"));
                            payEntity.setRequestUrl(jsonObject.optString("game_url"));
                            payEntity.setCurrencyCode(jsonObject.optString("money_type"));
                            apiCallBack.onFinished(0, payEntity);
                        } catch (Exception e) {
                            Log.d("getRepairOrderInfo:" + e.getMessage());
                            apiCallBack.onFinished(1, null);
                        }

                    }

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        apiCallBack.onFinished(1, null);
                    }

                });
    }

    /**
     * Code 0 means the wallet can cover the payment (or, with no payment, that the balance was
     * read). Code 1 means it cannot, or that the check could not be made, and the balance, or 0.0
     * on errors, is always passed.
     */
    public void getWalletInfo(PayEntity payEntity, ApiCallBack<Double> apiCallBack) {
        //获取钱包充值余额
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onRequestOrder(payEntity));
        // The wallet request carries only the base fields; the server returns the balance and
        // status, and the affordability check is made here on the client.
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        apiService.getWalletInfo(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<WalletEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<WalletEntity> result) {
                        try {
                            // result.getContent() is read inside the try, so a missing content or
                            // any exception below ends in code 1 with 0.0.
                            Log.d("PayHttpData getWalletInfo onSuccess:" + result.getContent().toString());
                            double walletTotalRecharge = result.getContent().getTotalRecharge();
                            int walletStatus = result.getContent().getWalletStatus();
                            // Without a payment there is no amount to check: code 0 with the balance.
                            if (payEntity == null) {
                                apiCallBack.onFinished(0, walletTotalRecharge);
                                return;
                            }
                            // The stored amount is divided by 10 before comparing it with the
                            // wallet balance. For example, "500" becomes 50.0. A null or
                            // non-numeric amount throws here and is reported by the catch as code
                            // 1 with 0.0.
                            double currencyAmountT = Double.parseDouble(payEntity.getCurrencyAmount()) / 10;
                            Log.d("PayHttpData getWalletInfo onSuccess currencyAmountT币:" + currencyAmountT);
                            // All three conditions must hold: wallet status exactly 1, a positive
                            // amount, and an amount not above the balance. For example, amount
                            // 50.0 with balance 60.0 and status 1 gives code 0, while balance 40.0
                            // gives code 1 with 40.0. An amount of "0" also gives code 1 because
                            // of the positive check.
                            if (walletStatus == 1
                                    && currencyAmountT > 0
                                    && currencyAmountT <= walletTotalRecharge) {
                                apiCallBack.onFinished(0, walletTotalRecharge);
                            } else {
                                // 余额不足或钱包不可用
                                apiCallBack.onFinished(1, walletTotalRecharge);
                            }
                        } catch (Exception e) {
                            Log.e("PayHttpData getWalletInfo:"+e);
                            apiCallBack.onFinished(1, 0.0D);
                        }

                    }

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.e("PayHttpData getWalletInfo onFail:"+throwable);
                        // A network or server failure reports 0.0 rather than a balance, the same
                        // as the parse-error path above.
                        apiCallBack.onFinished(1, 0.0D);
                    }
                });
    }

    /**
     * Uploads the products string for replenishment inside an otherwise empty payment channel
     * entity, together with the user and role. Nothing is returned to the caller; success and
     * failure are only logged.
     */
    public void saveReplenishment(String products) {
        RequestEntity request = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser()).setTime();
        request.setRoleEntity(UserManager.newInstance().getRoleInfo());
        // The no-argument constructor is used because only the products field is needed here,
        // unlike the platform-based channels built elsewhere.
        PaymentsChannelEntity paymentsChannelEntity = new PaymentsChannelEntity();
        paymentsChannelEntity.setProducts(products);
        request.setPaymentsChannel(paymentsChannelEntity);
        apiService.saveReplenishment(createBody(request))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.d("saveReplenishment fail:" + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        Log.d("saveReplenishment success");
                    }
                });
    }


}
