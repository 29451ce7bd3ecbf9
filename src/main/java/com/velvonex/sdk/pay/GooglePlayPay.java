package com.velvonex.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.Gson;
import com.velvonex.googleiap.R;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.PayHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.pay.IPay;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.pay.utils.GooglePreRegister;
import com.velvonex.sdk.pay.utils.GoogleProductBean;
import com.velvonex.sdk.pay.utils.VelvonexPurchase;
import com.velvonex.sdk.pay.utils.ReGooglePay;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePlayPay extends IPay {
    private static final String TAG = "GooglePlayPay";
    private Context          mContext;
    /**
     * Holds at most 5 PayEntity objects keyed by Google product id. initGooglePay writes them, and
     * getVelvonexOrderId and purchaseCreateOrderId read them. If a sixth product is paid, the
     * least recently used entry is evicted, and a later lookup for that product finds null and
     * ends in a failure result.
     */
    private LruCache<String, PayEntity> prePayInfos = new LruCache<>(5);
    /**
     * Game order ids already passed to launchBillingFlow while this object lives. Entries are
     * never removed, so a second pay with the same game order id stops before the Google purchase
     * sheet opens.
     */
    private List<String> gameOrderIds = new ArrayList<>();
    /**
     * Receives every final result. Each pay or queryPreRecord call replaces it, so only the most
     * recent caller is answered.
     */
    private ApiCallBack<PayResult> gameApiCallback;
    /**
     * Product id of the pay in progress. queryUnConsumed and the no-argument querySkuDetailsAsync
     * read it when their async answers arrive, so a new pay changes what an earlier lookup still
     * in flight will match.
     */
    private String mGoogleProductId = "";
    /**
     * Copy of the "queryPayTime" preference. queryAllInventor reloads it from SPUtil before
     * comparing, so the 1.5 second window also holds across new instances of this class.
     */
    private long queryPayTime = 0L;
    /**
     * Counts confirmOrder attempts for the current purchase. It must be reset to 0 before
     * paySuccessConfirmOrder is first called, and it is reset again after a 205 answer.
     */
    private int paySuccessConfirmOrderCount = 0;

    private final BillingClient billingClient;

    /**
     * The billing client comes from GooglePlayApplication, so connection state is shared with it.
     * The registered listener maps status 200 to order checking, 201 to a cancel result and any
     * other status to a failure. Cancel and failure are also reported to observers as client pay
     * finish events, with state 2 and state 0.
     */
    public GooglePlayPay() {
        billingClient = GooglePlayApplication.getBillingClient();
        GooglePlayApplication.setPurchasesUpdatedApiCallBack(new ApiCallBack<List<Purchase>>() {
            @Override
            public void onFinished(int status, List<Purchase> data) {
                if (status == 200) {
                    // Only the first purchase in the update is examined, and status 200 assumes
                    // the list holds at least one entry.
                    checkResponseOrderStatus(data.get(0));
                } else if (status == 201) {
                    notifyPayResult(201, StringUtil.getString(R.string.jh_pay_cancel));
                    ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1,"",2, StringUtil.getString(R.string.jh_pay_cancel)));
                } else {
                    notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                    ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1,"",0, StringUtil.getString(R.string.jh_pay_fail)));
                }
            }
        });
    }

    // 处理支付回调
    private ApiCallBack<RequestEntity> confirmApiCallback = new ApiCallBack<RequestEntity>() {
        @Override
        public void onFinished(int statusCode, RequestEntity requestEntity) {
            if (statusCode == 205) {
                String consumableInfo = requestEntity.getChannelProduct().getChannelData();
                // The channel data is URL-safe Base64 without line breaks, holding the JSON of a
                // VelvonexPurchase. This is android.util.Base64. The encoder on the sending side is
                // the fully qualified SDK Base64 class, because the names clash.
                byte[] decode = Base64.decode(consumableInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                String gpInfo = new String(decode);
                VelvonexPurchase velvonexPurchase = new Gson().fromJson(gpInfo, VelvonexPurchase.class);
                // The token to consume and the PayEntity both come from the server's answer, not
                // from the local Purchase object.
                consumerGoods(velvonexPurchase, requestEntity.getPayEntity());
            } else if (statusCode == 206) {
                notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
            }
        }
    };

    @Override
    public void onDestroy() {
    }

    @Override
    public void pay(Context context, PayEntity payEntity, ApiCallBack<PayResult> apiCallBack) {
        // Context and callback are stored first because every later dialog, billing launch and
        // result uses them. The progress dialog stays visible until notifyPayResult or
        // launchBillingFlow hides it.
        mContext = context;
        gameApiCallback = apiCallBack;
        Log.d(TAG + " pay enter, productId=" + (payEntity != null ? payEntity.getProductId() : "null"));
        DialogHelper.showProgressDialog(mContext, R.string.jh_google_connect_process);
        initGooglePay(payEntity);
    }

    @Override
    public void queryPreRecord(Context context, ApiCallBack<PayResult> apiCallBack) {
        mContext = context;
        gameApiCallback = apiCallBack;
        Log.d(TAG + " queryPreRecord enter");
        if (billingClient.isReady()) {
            queryAllInventor();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Log.e(TAG + " queryPreRecord onBillingServiceDisconnected");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG + " queryPreRecord startConnection success");
                        queryAllInventor();
                    } else {
                        Log.e(TAG + " queryPreRecord startConnection failed, responseCode=" + billingResult.getResponseCode());
                    }
                }
            });
        }
    }

    @Override
    public void queryPreRegister(ApiCallBack<GoogleRewardBean> apiCallBack) {
        // The pre-registration reward lookup is fully handled by GooglePreRegister, and its result
        // goes straight to apiCallBack.
        GooglePreRegister.getInstance().preRegister(apiCallBack);
    }

    @Override
    public void getSkuDetails(Context context, final List<String> skuIds, final ApiCallBack<Map<String, JSONObject>> apiCallBack) {
        Log.d(TAG + " getSkuDetails enter, skuIdsSize=" + (skuIds != null ? skuIds.size() : 0));
        // An empty request is answered at once, without touching the billing connection.
        if (skuIds == null || skuIds.isEmpty()) {
            callSkuDetailsResultBack(1, null, apiCallBack);
            return;
        }

        if (billingClient.isReady()) {
            querySkuDetailsAsync(skuIds, apiCallBack);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG + " getSkuDetails startConnection success");
                        querySkuDetailsAsync(skuIds, apiCallBack);
                    } else {
                        Log.e(TAG + " getSkuDetails startConnection failed, responseCode=" + billingResult.getResponseCode());
                        callSkuDetailsResultBack(1, null, apiCallBack);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.e(TAG + " getSkuDetails onBillingServiceDisconnected");
                    callSkuDetailsResultBack(1, null, apiCallBack);
                }
            });
        }
    }

    /**
     * 查询商品
     */
    private void querySkuDetailsAsync(final List<String> skuIds, final ApiCallBack<Map<String, JSONObject>> apiCallBack) {
        Log.d(TAG + " querySkuDetailsAsync enter, skuIdsSize=" + skuIds.size());
        try {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String id : skuIds) {
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                productList.add(product);
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                    try {
                        // An OK answer that contains no details counts as a failure, so the caller
                        // gets code 1 rather than an empty success.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                            Log.d(TAG + " querySkuDetailsAsync success, productDetailsSize=" + productDetailsList.size());
                            Map<String, JSONObject> map = new HashMap<>();
                            for (ProductDetails productDetail : productDetailsList) {
                                final String productId = productDetail.getProductId();
                                GoogleProductBean googleProductBean = new GoogleProductBean();
                                googleProductBean.setProductId(productDetail.getProductId());
                                googleProductBean.setProductDesc(productDetail.getDescription());
                                googleProductBean.setProductName(productDetail.getName());
                                googleProductBean.setProductType(productDetail.getProductType());
                                googleProductBean.setTitle(productDetail.getTitle());
                                // If a product has no one-time offer,
                                // getOneTimePurchaseOfferDetails returns null. The call then
                                // throws, and the catch below reports the whole lookup as code 1.
                                googleProductBean.setPriceCurrencyCode(productDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                googleProductBean.setPriceAmountMicros(productDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                String price = productDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                // Replaces some ISO currency codes in the formatted price with
                                // symbols. For example, an input of "THB 35.00" becomes "฿ 35.00"
                                // here and "฿ 35" after the trailing-zero rule below.
                                if (!TextUtils.isEmpty(price) && price.contains("RUB")) {
                                    price = price.replace("RUB", "₽");
                                }
                                if (!TextUtils.isEmpty(price) && price.contains("VND")) {
                                    price = price.replace("VND", "₫");
                                }
                                if (!TextUtils.isEmpty(price) && price.contains("THB")) {
                                    price = price.replace("THB", "฿");
                                }
                                if (!TextUtils.isEmpty(price) && price.contains("SGD")) {
                                    price = price.replace("SGD", "S$");
                                }
                                // For TWD the currency code field decides, not the price text.
                                // Every "$" becomes "NT$", so "$30.00" becomes "NT$30" after the
                                // next step.
                                if (!TextUtils.isEmpty(price) && googleProductBean.getPriceCurrencyCode().equals("TWD")) {
                                    price = price.replace("$", "NT$");
                                }
                                // Only a trailing ".00" is removed: "$5.00" becomes "$5", while
                                // "$4.99" and "5,00" stay as they are.
                                if (price.endsWith(".00")) {
                                    price = price.replaceAll("\\.00$", "");
                                }
                                googleProductBean.setPrice(price);
                                Log.d(TAG + " querySkuDetailsAsync productDetail, sku=" + productId + ", price=" + price);
                                // The map value is parsed from GoogleProductBean.toString, so that
                                // text must be valid JSON. Otherwise a JSONException reaches the
                                // catch and the caller gets code 1 for the whole list.
                                map.put(productId, new JSONObject(googleProductBean.toString()));
                            }
                            callSkuDetailsResultBack(0, map, apiCallBack);
                        } else {
                            Log.e(TAG + " querySkuDetailsAsync failed, responseCode=" + billingResult.getResponseCode()
                                    + ", productDetailsSize=" + (productDetailsList != null ? productDetailsList.size() : 0));
                            callSkuDetailsResultBack(1, null, apiCallBack);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG + " querySkuDetailsAsync exception, " + e.getMessage());
                        callSkuDetailsResultBack(1, null, apiCallBack);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " querySkuDetailsAsync error, " + e.getMessage());
            callSkuDetailsResultBack(1, null, apiCallBack);
        }
    }

    /**
     * 安全地调用SKU详情回调
     */
    private void callSkuDetailsResultBack(int code, Map<String, JSONObject> data, ApiCallBack<Map<String, JSONObject>> apiCallBack) {
        apiCallBack.onFinished(code, data == null ? new HashMap<>() : data);
    }


    @Override
    public void rePays() {
        // Resending missed orders is left entirely to ReGooglePay.
        ReGooglePay.getInstance().rePay();
    }

    /**
     * Runs on the main thread, hides the progress dialog and shows the result dialog. The game
     * callback fires only when the dialog countdown ends, through MyCountdownListener, with the
     * same code and a PayResult built from msg.
     */
    private void notifyPayResult(int code, String msg) {
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.hideProgressDialog();
                MyCountdownListener myCountdownListener = new MyCountdownListener(code, new PayResult(msg));
                DialogHelper.showPayResultDialog(mContext, code, msg, myCountdownListener);
            }
        });
    }

    /**
     * 查询是否存在未消耗的商品
     */
    private void queryUnConsumed() {
        Log.d(TAG + " queryUnConsumed enter, productId=" + mGoogleProductId);
        try {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                    Log.d(TAG + " queryUnConsumed onResponse, responseCode=" + billingResult.getResponseCode() + ", purchasesSize=" + purchasesList.size());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchasesList.isEmpty()) {
                        for (Purchase purchase : purchasesList) {
                            List<String> products = purchase.getProducts();
                            // Only the first product id of each purchase is compared with
                            // mGoogleProductId.
                            if (!products.isEmpty() && products.get(0).equals(mGoogleProductId)) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.d(TAG + " found unConsumed purchase, isAcknowledged=" + purchase.isAcknowledged() + ", orderId=" + purchase.getOrderId());
                                    // Returning here keeps a second purchase of a product that is
                                    // still owned and unconsumed from being started.
                                    getRepairOrderInfo(purchase);
                                    return;
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                                    Log.e(TAG + " purchase state is UNSPECIFIED_STATE");
                                    notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                                    return;
                                }
                            }
                        }
                    }
                    querySkuDetailsAsync();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " queryUnConsumed error, " + e.getMessage());
            // Only exceptions thrown while sending the query land here. Errors reported inside the
            // listener follow the normal path.
            notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
        }
    }

    /**
     * 消耗商品
     */
    private void consumerGoods(final VelvonexPurchase velvonexPurchase, final PayEntity payEntity) {
        Log.d(TAG + " consumerGoods enter, purchaseToken=" + velvonexPurchase.getPurchaseToken() + ", jhOrderId=" + payEntity.getJhOrderId());
        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(velvonexPurchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.d(TAG + " consumerGoods onConsumeResponse, responseCode=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG + " consumerGoods success, obfuscatedProfileId=" + velvonexPurchase.getObfuscatedProfileId() + ", obfuscatedAccountId=" + velvonexPurchase.getObfuscatedAccountId());
                    notifyPayResult(200, "");
                    PayManager.getInstance().notifyObserverPaySuccess(payEntity);

                } else {
                    Log.e(TAG + " consumerGoods failed, retrying, responseCode=" + billingResult.getResponseCode());
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String s) {
                            Log.d(TAG + " consumerGoods retry onConsumeResponse, responseCode=" + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG + " consumerGoods retry success, obfuscatedProfileId=" + velvonexPurchase.getObfuscatedProfileId() + ", obfuscatedAccountId=" + velvonexPurchase.getObfuscatedAccountId());
                                notifyPayResult(200, "");
                                PayManager.getInstance().notifyObserverPaySuccess(payEntity);
                            } else {
                                Log.e(TAG + " consumerGoods retry failed, responseCode=" + billingResult.getResponseCode() + ", debugMessage=" + billingResult.getDebugMessage());
                                notifyPayResult(202, billingResult.getDebugMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles a purchase from the update listener. The lock covers only the code that starts the
     * async calls, not the server round trips that follow.
     */
    private void checkResponseOrderStatus(final Purchase purchase) {
        synchronized (this) {
            try {
                int purchaseState = purchase.getPurchaseState();
                Log.d(TAG + " checkResponseOrderStatus enter, purchaseState=" + purchaseState + ", orderId=" + purchase.getOrderId());
                switch (purchaseState) {
                    case Purchase.PurchaseState.PURCHASED:
                        DialogHelper.showProgressDialog(mContext, R.string.jh_confirm_order_process);
                        String jhOrderId1;
                        // launchBillingFlow puts the server order id into the profile id, so it
                        // links this purchase back to its order. Without account identifiers, an
                        // empty id is sent.
                        if (purchase.getAccountIdentifiers() != null) {
                            jhOrderId1 = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                        } else {
                            jhOrderId1 = "";
                        }
                        Log.d(TAG + " checkResponseOrderStatus PURCHASED, jhOrderId=" + jhOrderId1);
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1, jhOrderId1, 1, ""));
                        final String jhOrderId = jhOrderId1;
                        // Fetches the order's PayEntity up to three times in total. The first
                        // success resets the attempt counter and moves on to
                        // paySuccessConfirmOrder. Three failures end in the failure tip.
                        PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                            @Override
                            public void onFinished(int statusCode, PayEntity payEntity) {
                                if (statusCode == 0) {
                                    paySuccessConfirmOrderCount = 0;
                                    paySuccessConfirmOrder(payEntity, purchase);
                                } else {
                                    PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                                        @Override
                                        public void onFinished(int i, PayEntity payEntity) {
                                            if (i == 0) {
                                                paySuccessConfirmOrderCount = 0;
                                                paySuccessConfirmOrder(payEntity, purchase);
                                            } else {
                                                PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                                                    @Override
                                                    public void onFinished(int i, PayEntity payEntity) {
                                                        if (i == 0) {
                                                            paySuccessConfirmOrderCount = 0;
                                                            paySuccessConfirmOrder(payEntity, purchase);
                                                        } else {
                                                            notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case Purchase.PurchaseState.PENDING://挂起
                        // A pending purchase is only reported with code 213. Nothing is confirmed
                        // or consumed at this point.
                        notifyPayResult(213, StringUtil.getString(R.string.jh_pay_pending));
                        break;
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    default:
                        // UNSPECIFIED_STATE and any unknown state are treated as failures, both
                        // for observers and in the dialog.
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1,"",0, StringUtil.getString(R.string.jh_pay_fail)));
                        notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG + " checkResponseOrderStatus exception, " + e.getMessage());
                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayFinish(1,"",0, StringUtil.getString(R.string.jh_pay_fail)));
                notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
            }
        }
    }

    /**
     * Finds the first PURCHASED item of any product and reports it to the game as code 321, with a
     * PayResult built from its product id. The callback is called directly, without a dialog. If
     * no owned purchase is found, or the query fails, the callback is not called.
     */
    private void queryAllInventor() {
        Log.d(TAG + " queryAllInventor enter");
        try {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                    Log.d(TAG + " queryAllInventor onResponse, responseCode=" + billingResult.getResponseCode() + ", purchasesSize=" + purchasesList.size());
                    // Response code 0 is BillingResponseCode.OK.
                    if (billingResult.getResponseCode() == 0 && !purchasesList.isEmpty()) {
                        for (Purchase purchase : purchasesList) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                List<String> products = purchase.getProducts();
                                String sku = "";
                                // With no product ids on the purchase, an empty string is reported
                                // as the product id.
                                if (products != null && !products.isEmpty()) {
                                    sku = products.get(0);
                                }
                                queryPayTime = SPUtil.getLong("queryPayTime");
                                long timeDiff = System.currentTimeMillis() - queryPayTime;
                                Log.d(TAG + " queryAllInventor found purchase, sku=" + sku + ", timeDiff=" + timeDiff);
                                // Debounce example: stored time 10,000 ms and current time 11,200
                                // ms give a difference of 1,200, which is under 1,500, so the call
                                // is ignored. The timestamp is not updated in that case, so the
                                // window is measured from the last reported call.
                                if (timeDiff < 1500) {
                                    Log.d(TAG + " queryAllInventor twice click within 1.5 second, ignored");
                                    return;
                                }
                                queryPayTime = System.currentTimeMillis();
                                SPUtil.putLong("queryPayTime", queryPayTime);
                                gameApiCallback.onFinished(321, new PayResult(sku));
                                return;
                            }
                        }
                    }
                    Log.d(TAG + " queryAllInventor no purchase found");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " queryAllInventor error, " + e.getMessage());
        }
    }


    /**
     * 发起购买
     */
    public void launchBillingFlow(final ProductDetails productDetail, PayEntity payEntity) {
        Log.d(TAG + " launchBillingFlow enter, jhOrderId=" + payEntity.getJhOrderId() + ", productId=" + payEntity.getProductId());
        try {
            if (!checkGameOrderId(payEntity.getGameOrderId())) {
                DialogHelper.hideProgressDialog();
            } else {
                // On a repeated game order id, returns here without starting a purchase or
                // reporting any result.
                return;
            }
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail).build();

            // The account id is the SDK user id and the profile id is the server order id.
            // checkResponseOrderStatus and getRepairOrderInfo later read the profile id back to
            // find the order.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(UserManager.newInstance().getUser().getUserId())
                    .setObfuscatedProfileId(payEntity.getJhOrderId())
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                    .build();
            // mContext must be an Activity. Otherwise the cast throws, and the catch shows the
            // pay-again failure.
            BillingResult billingResult = billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);
            int responseCode = billingResult.getResponseCode();
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG + " launchBillingFlow failed, responseCode=" + responseCode);
                // Only the immediate launch result is handled here. The purchase outcome arrives
                // later through the listener registered in the constructor.
                notifyPayResult(202, "launchBillingFlow error:" + responseCode);
            } else {
                Log.d(TAG + " launchBillingFlow success");
                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onClientPayRequest(payEntity));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG + " launchBillingFlow exception, " + e.getMessage());
            notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_again));
        }

    }

    /**
     * 查询商品
     */
    private void querySkuDetailsAsync() {
        Log.d(TAG + " querySkuDetailsAsync enter, productId=" + mGoogleProductId);
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mGoogleProductId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                    Log.d(TAG + " querySkuDetailsAsync success, productDetailsSize=" + productDetailsList.size());
                    getVelvonexOrderId(productDetailsList.get(0));
                } else {
                    Log.e(TAG + " querySkuDetailsAsync failed, responseCode=" + billingResult.getResponseCode() + ", debugMessage=" + billingResult.getDebugMessage());
                    notifyPayResult(202, StringUtil.getString(R.string.jh_product_id_error) + billingResult.getDebugMessage());
                }
            }
        });
    }


    /**
     * 从服务器获取jhOrderID
     */
    private void getVelvonexOrderId(final ProductDetails productDetail) {
        final String productId = productDetail.getProductId();
        Log.d(TAG + " getVelvonexOrderId enter, productId=" + productId);
        final PayEntity payInfo = prePayInfos.get(productId);
        if (payInfo == null) {
            Log.e(TAG + " getVelvonexOrderId failed, payInfo is null for productId=" + productId);
            notifyPayResult(202, "payinfo is null");
        } else {
            PayHttpData.getInstance().getOrderInfo(payInfo, new ApiCallBack<String>() {
                @Override
                public void onFinished(int statusCode, String jhOrderId) {
                    if (statusCode != 0) {
                        if (statusCode == 1) {
                            notifyPayResult(statusCode, jhOrderId);
                        }
                        return;
                    }
                    try {
                        // Currency and order id are stored on the cached entity before launching,
                        // because launchBillingFlow copies the order id into the profile id.
                        payInfo.setRealCurrencyCode(productDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        payInfo.setJhOrderId(jhOrderId);
                        Log.d(TAG + " getVelvonexOrderId success, jhOrderId=" + jhOrderId + ", productId=" + payInfo.getProductId());
                        // The price goes to observers as a micros string; for example, 4.99 is
                        // sent as "4990000".
                        PayManager.getInstance().notifyObserverPayStart(payInfo,String.valueOf(productDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros()));
                        launchBillingFlow(productDetail, payInfo);
                    } catch (Exception e) {
                        Log.e(TAG + " getVelvonexOrderId exception, " + e.getMessage());
                        notifyPayResult(202, e.getMessage());
                    }
                }
            });
        }
    }


    /**
     * Holds a result until the dialog countdown ends. It reads gameApiCallback only at that
     * moment, so a pay started in between receives this result.
     */
    private class MyCountdownListener implements DialogHelper.CountdownListener {
        private int       statusCode;
        private PayResult payResult;

        public MyCountdownListener(int statusCode, PayResult payResult) {
            this.statusCode = statusCode;
            this.payResult = payResult;
        }

        @Override
        public void onFinished() {
            gameApiCallback.onFinished(statusCode, payResult);
        }
    }

    /**
     * 检查游戏订单是否之前已经提交过订单
     */
    private boolean checkGameOrderId(String gameOrderId) {
        if (gameOrderIds.contains(gameOrderId)) {
            Log.e(TAG + " checkGameOrderId duplicate gameOrderId=" + gameOrderId + ", ignored");
            return true;
        } else {
            gameOrderIds.add(gameOrderId);
            return false;
        }
    }

    /**
     * 查询补单信息
     */
    private void getRepairOrderInfo(final Purchase purchase) {
        DialogHelper.showProgressDialog(mContext, R.string.jh_remedy_order_process);
        if (purchase.getAccountIdentifiers() == null || TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            Log.d(TAG + " getRepairOrderInfo, AccountIdentifiers is null, will create new orderId");
            purchaseCreateOrderId(purchase);
        } else {
            final String jhOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            Log.d(TAG + " getRepairOrderInfo enter, jhOrderId=" + jhOrderId + ", purchaseId=" + purchase.getOrderId());
            PayHttpData.getInstance().getRepairPayInfo(jhOrderId, new ApiCallBack<PayEntity>() {
                @Override
                public void onFinished(int statusCode, PayEntity payEntity) {
                    if (statusCode == 0) {
                        // The progress dialog is hidden before the confirm request, and the final
                        // dialog comes later from notifyPayResult.
                        DialogHelper.hideProgressDialog();
                        PayHttpData.getInstance().confirmOrder(payEntity, com.velvonex.sdk.pay.utils.Base64.encodeGooglePurchase(purchase), confirmApiCallback, true);
                    } else {
                        Log.e(TAG + " getRepairOrderInfo failed, statusCode=" + statusCode + ", jhOrderId=" + jhOrderId);
                        notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail));
                    }
                }
            });
        }
    }

    /**
     * Needs a cached PayEntity for the purchase's first product. On the path from queryUnConsumed,
     * that product matched mGoogleProductId, which initGooglePay had just put into prePayInfos.
     */
    private void purchaseCreateOrderId(final Purchase purchase) {
        List<String> products = purchase.getProducts();
        String productId = "";
        if (products != null && !products.isEmpty()) {
            productId = products.get(0);
        }
        Log.d(TAG + " purchaseCreateOrderId enter, productId=" + productId);
        final PayEntity payInfo = prePayInfos.get(productId);
        if (payInfo == null) {
            Log.e(TAG + " purchaseCreateOrderId failed, payInfo is null for productId=" + productId);
            notifyPayResult(202, StringUtil.getString(R.string.jh_unknown_error));
        } else {
            PayHttpData.getInstance().getOrderInfo(payInfo, new ApiCallBack<String>() {
                @Override
                public void onFinished(int statusCode, String jhOrderId) {
                    if (statusCode != 0) {
                        if (statusCode == 1) {
                            notifyPayResult(statusCode, jhOrderId);
                        }
                        return;
                    }
                    try {
                        payInfo.setJhOrderId(jhOrderId);
                        // This confirmation passes false as the last flag, unlike the repair path
                        // that already has a server order.
                        PayHttpData.getInstance().confirmOrder(payInfo, com.velvonex.sdk.pay.utils.Base64.encodeGooglePurchase(purchase), confirmApiCallback, false);
                    } catch (Exception e) {
                        notifyPayResult(202, e.getMessage());
                    }
                }
            });
        }
    }


    /**
     * 启动Google Play
     */
    private void initGooglePay(PayEntity payEntity) {
        // The product and entity are recorded before connecting, so queryUnConsumed and the later
        // lookups can find them. A failed setup shows its response code, and a disconnect shows
        // the disconnected text.
        mGoogleProductId = payEntity.getProductId();
        prePayInfos.put(mGoogleProductId, payEntity);
        Log.d(TAG + " initGooglePay, productId=" + mGoogleProductId);
        if (billingClient.isReady()) {
            queryUnConsumed();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Log.e(TAG + " onBillingServiceDisconnected");
                    notifyPayResult(202, StringUtil.getString(R.string.jh_googlepay_disconnected));
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG + " startConnection success");
                        queryUnConsumed();
                    } else {
                        Log.e(TAG + " startConnection fail, responseCode=" + billingResult.getResponseCode() + ", debugMessage=" + billingResult.getDebugMessage());
                        notifyPayResult(202, StringUtil.getString(R.string.jh_googlepay_onBillingSetup) + billingResult.getResponseCode());
                    }
                }
            });
        }
    }

    /**
     * 确认订单，失败时最多重试3次
     */
    private void paySuccessConfirmOrder(final PayEntity payEntity, final Purchase purchase) {
        // The counter rises before each request. On 206 the request is retried while the count is
        // under 3, so there are at most three requests. For example: count 1 gets 206, count 2
        // gets 206, count 3 gets 206, and 3 is not under 3, so the failure tip is shown. A code
        // other than 205 or 206 ends with no result.
        paySuccessConfirmOrderCount++;
        Log.d(TAG + " paySuccessConfirmOrder enter, retry=" + paySuccessConfirmOrderCount + ", jhOrderId=" + payEntity.getJhOrderId());
        PayHttpData.getInstance().confirmOrder(payEntity, com.velvonex.sdk.pay.utils.Base64.encodeGooglePurchase(purchase), new ApiCallBack<RequestEntity>() {
            @Override
            public void onFinished(int code, RequestEntity requestEntity) {
                if (code == 205) {
                    paySuccessConfirmOrderCount = 0;
                    String consumableInfo = requestEntity.getChannelProduct().getChannelData();
                    byte[] decode = Base64.decode(consumableInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                    String gpInfo = new String(decode);
                    VelvonexPurchase velvonexPurchase = new Gson().fromJson(gpInfo, VelvonexPurchase.class);
                    // As in confirmApiCallback, the server's channel data gives the token that is
                    // consumed.
                    consumerGoods(velvonexPurchase, requestEntity.getPayEntity());
                } else if (code == 206) {
                    if (paySuccessConfirmOrderCount < 3) {
                        paySuccessConfirmOrder(payEntity, purchase);
                    } else {
                        notifyPayResult(202, StringUtil.getString(R.string.jh_pay_fail_tip));
                    }
                }
            }
        }, false);
    }
}
