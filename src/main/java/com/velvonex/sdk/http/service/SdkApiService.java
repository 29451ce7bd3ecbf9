/*
 * Declares the Retrofit endpoints the SDK calls, each returning an RxJava Observable of a
 * BaseResponse that wraps the parsed payload type. Paths are relative and resolve against the base
 * URL of whichever Retrofit instance creates the service. Every method except token takes a
 * prebuilt OkHttp RequestBody, so the caller decides the JSON content, common fields and signing;
 * token sends four form fields instead. Retrofit sends nothing until the returned Observable is
 * subscribed, so callers such as WebViewHttpData must subscribe for a request to go out.
 */
package com.velvonex.sdk.http.service;

import com.velvonex.mvvm.http.BaseResponse;
import com.velvonex.sdk.entity.AccountHistoryResult;
import com.velvonex.sdk.entity.CustomerEntity;
import com.velvonex.sdk.entity.CustomerMsgEntity;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.InitEntity;
import com.velvonex.sdk.entity.LoginEntity;
import com.velvonex.sdk.entity.NavigationItem;
import com.velvonex.sdk.entity.OrderInfoResult;
import com.velvonex.sdk.entity.PayWayEntity;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.entity.RedemptionResult;
import com.velvonex.sdk.entity.SecondVerificationResult;
import com.velvonex.sdk.entity.ShareEntity;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.entity.UserInfoResult;
import com.velvonex.sdk.entity.request.OrderEntity;
import com.velvonex.sdk.entity.request.WalletEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SdkApiService {
    @POST("init/package/setting")
    Observable<BaseResponse<InitEntity>> initSdk(@Body RequestBody requestBody);

    /**
     * The whole path comes from the caller. encoded = true inserts it as given, so "a/b" stays a
     * two-segment path instead of becoming "a%2Fb". The Object payload leaves the response data
     * untyped.
     */
    @POST("{param}")
    Observable<BaseResponse<Object>> webViewPostRequest(@Path(value = "param", encoded = true) String param, @Body RequestBody body);

    @POST("log")
    Observable<BaseResponse<Object>> sendStatistics(@Body RequestBody param);

    /**
     * login, guestRegister and randomUser all parse into LoginEntity, so every login route yields
     * the same result shape.
     */
    @POST("authorize")
    Observable<BaseResponse<LoginEntity>> login(@Body RequestBody param);

    @POST("randomUser")
    Observable<BaseResponse<LoginEntity>> guestRegister(@Body RequestBody param);

    /**
     * getDefaultPayWay and getPayChannelProductId share the PayWayEntity result type despite
     * posting to different paths.
     */
    @POST("order/fetchAllPayments")
    Observable<BaseResponse<PayWayEntity>> getDefaultPayWay(@Body RequestBody param);

    @POST("order/productIdMapping")
    Observable<BaseResponse<PayWayEntity>> getPayChannelProductId(@Body RequestBody param);

    @POST("verify")
    Observable<BaseResponse<Object>> requestVerificationCode(@Body RequestBody param);

    @POST("register")
    Observable<BaseResponse<Object>> register(@Body RequestBody param);

    @POST("forgetPassword")
    Observable<BaseResponse<Object>> forgetPassword(@Body RequestBody param);

    @POST("oauth/japan/randomUser")
    Observable<BaseResponse<LoginEntity>> randomUser(@Body RequestBody param);

    /**
     * getOrderInfo and getAppCoinsUrl post to the same order/create path and differ only in the
     * type the response is parsed into. The caller picks one by which result fields it needs.
     */
    @POST("order/create")
    Observable<BaseResponse<OrderInfoResult>> getOrderInfo(@Body RequestBody param);

    @POST("order/create")
    Observable<BaseResponse<OrderEntity>> getAppCoinsUrl(@Body RequestBody param);

    @POST("user/info")
    Observable<BaseResponse<UserInfoResult>> userInfo(@Body RequestBody param);

    @POST("user/setPassword")
    Observable<BaseResponse<Object>> setPassword(@Body RequestBody param);

    @POST("unbindAccount")
    Observable<BaseResponse<Object>> unbindAccount(@Body RequestBody param);

    @POST("bindAccount")
    Observable<BaseResponse<Object>> bindAccount(@Body RequestBody param);

    @POST("sendGameFeedback")
    Observable<BaseResponse<Object>> sendGameFeedback(@Body RequestBody param);

    @POST("firebase_log")
    Observable<BaseResponse<Object>> firebaseLog(@Body RequestBody param);

    @POST("order/getRepairOrderInfo")
    Observable<BaseResponse<Object>> getRepairPayInfo(@Body RequestBody param);

    @POST("midas/saveOrderStatus")
    Observable<BaseResponse<Object>> confirmMidasOrder(@Body RequestBody param);

    @POST("order/sdkNotify")
    Observable<BaseResponse<Object>> confirmOrder(@Body RequestBody param);

    @POST("midas/additionalOrder")
    Observable<BaseResponse<Object>> saveReplenishment(@Body RequestBody body);

    @FormUrlEncoded
    @POST("token")
    Observable<BaseResponse<SecondVerificationResult>> token(@Field("authorize_code") String authorize_code, @Field("jh_app_id") String jh_app_id, @Field("time") String time, @Field("sign") String sign);

    @POST("share/info")
    Observable<BaseResponse<ShareEntity>> shareInfo(@Body RequestBody body);

    /**
     * The payload is a list, so BaseResponse wraps a List<PopEntity> rather than a single object.
     * userCenterDetails and navigationList do the same.
     */
    @POST("tips/message/list")
    Observable<BaseResponse<List<PopEntity>>> messageTipsList(@Body RequestBody body);

    @POST("tips/message/user/create")
    Observable<BaseResponse<Object>> reportMessageTipStatus(@Body RequestBody body);

    @POST("gzone/wallet/info")
    Observable<BaseResponse<WalletEntity>> getWalletInfo(@Body RequestBody body);

    @POST("game/activity/sdk/appointment/task/reward")
    Observable<BaseResponse<GoogleRewardBean>> sendReward(@Body RequestBody body);

    @POST("game/activity/sdk/feedback/record")
    Observable<BaseResponse<Object>> feedbackRecord(@Body RequestBody body);

    @POST("game/activity/sdk/user/redemption")
    Observable<BaseResponse<RedemptionResult>> getRedemption(@Body RequestBody body);

    @POST("game/activity/sdk/task/complete")
    Observable<BaseResponse<Object>> taskComplete(@Body RequestBody body);

    /**
     * maliciousRefund parses into UserInfoResult, the same type as userInfo and userVipInfo.
     */
    @POST("user/isMaliciousRefunds")
    Observable<BaseResponse<UserInfoResult>> maliciousRefund(@Body RequestBody body);

    @POST("ticket/message/attachment/signatures")
    Observable<BaseResponse<CustomerMsgEntity>> getFileSignatures(@Body RequestBody body);

    @POST("user/game/sdk/vip/info")
    Observable<BaseResponse<UserInfoResult>> userVipInfo(@Body RequestBody body);

    @POST("emailOperate")
    Observable<BaseResponse<Object>> bindEmail(@Body RequestBody body);

    @POST("tel/forget")
    Observable<BaseResponse<Object>> phoneForgetPassword(@Body RequestBody body);

    @POST("tel/verify/code")
    Observable<BaseResponse<Object>> requestSmsCode(@Body RequestBody body);

    @POST("tel/update")
    Observable<BaseResponse<Object>> bindPhone(@Body RequestBody body);

    @POST("suspendTab/obtainIDetails")
    Observable<BaseResponse<List<UserCenterItem>>> userCenterDetails(@Body RequestBody body);

    /**
     * customerMsgStatus and sendCustomerMsg parse into CustomerMsgEntity, resetCustomerMsgStatus
     * returns untyped data, and getCustomerMsgList uses CustomerEntity.
     */
    @POST("ticket/message/stats")
    Observable<BaseResponse<CustomerMsgEntity>> customerMsgStatus(@Body RequestBody body);

    @POST("ticket/message/stats/reset")
    Observable<BaseResponse<Object>> resetCustomerMsgStatus(@Body RequestBody body);

    @POST("ticket/message/create")
    Observable<BaseResponse<CustomerMsgEntity>> sendCustomerMsg(@Body RequestBody body);

    @POST("ticket/message/list")
    Observable<BaseResponse<CustomerEntity>> getCustomerMsgList(@Body RequestBody body);

    /**
     * sendAccountHistory and getAccountHistory use the paired set and get paths; only the get
     * parses into a typed AccountHistoryResult.
     */
    @POST("android/setTokenByAndroid")
    Observable<BaseResponse<Object>> sendAccountHistory(@Body RequestBody body);

    @POST("android/getTokenByAndroid")
    Observable<BaseResponse<AccountHistoryResult>> getAccountHistory(@Body RequestBody body);

    /**
     * Each subscription to a Retrofit Observable runs its own call, so subscribing twice to this
     * or any other method sends the request twice.
     */
    @POST("suspended/navigation/list")
    Observable<BaseResponse<List<NavigationItem>>> navigationList(@Body RequestBody body);
}
