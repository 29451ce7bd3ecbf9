/*
 * Singleton client for the SDK's HTTP endpoints. Each public method builds a request body, usually
 * a RequestEntity filled with game, device, channel or user data, and sends it through the
 * inherited apiService. Every call passes through the scheduler and exception transformers, then a
 * NetworkObserver reports the outcome to an ApiCallBack, where 0 means success and 1 means
 * failure. Some methods also write response data into shared singletons: SdkInfo (init config and
 * the customer-centre switch), UserManager (third-party bindings) and SPUtil (the active flag).
 * The app context must be available from AppManager before the first getInstance call, because the
 * constructor reads string resources.
 */
package com.velvonex.sdk.http;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.http.BaseResponse;
import com.velvonex.mvvm.http.NetworkObserver;
import com.velvonex.mvvm.http.ResponseThrowable;
import com.velvonex.mvvm.utils.RxUtils;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.InitEntity;
import com.velvonex.sdk.entity.NavigationItem;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.entity.RedemptionResult;
import com.velvonex.sdk.entity.ShareEntity;
import com.velvonex.sdk.entity.ThirdLoginEntity;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.entity.UserInfoResult;
import com.velvonex.sdk.entity.request.FirebaseEntity;
import com.velvonex.sdk.entity.request.GameActivityEntity;
import com.velvonex.sdk.entity.request.MessageEntity;
import com.velvonex.sdk.entity.request.OtherEntity;
import com.velvonex.sdk.entity.request.RedemptionEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.utils.ImageUtils;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request method follows the same shape: log the start, assemble the body, chain the two
 * RxUtils transformers, then log and forward the result. Fire-and-forget methods take no callback,
 * so their failures are only logged.
 */
public class SdkHttpData extends BaseHttp {
    private static final String TAG = "SdkHttpData";
    /**
     * Maps the identifiers of built-in navigation entries to display titles. customer and
     * vip_customer share one title. The strings are resolved once, at construction, in the locale
     * in effect at that moment.
     */
    private final Map<String,String> itemNameDict = new ArrayMap<>();
    /**
     * Maps the same identifiers to drawable ids. Unlike the titles, customer and vip_customer get
     * different icons here.
     */
    private final Map<String,Integer> itemImgDict = new ArrayMap<>();

    /**
     * volatile makes the double-checked locking in getInstance work: another thread can never see
     * a reference to an instance whose dictionaries are only partly filled.
     */
    private static volatile SdkHttpData INSTANCE = null;
    /**
     * Private so that getInstance is the only way in. The dictionaries are filled here exactly
     * once, because the singleton is never rebuilt.
     */
    private SdkHttpData(){
        initItemDict();
    }
    /**
     * Double-checked locking. The unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from both constructing an instance.
     */
    public static SdkHttpData getInstance() {
        if (INSTANCE == null) {
            synchronized (SdkHttpData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SdkHttpData();
                }
            }
        }
        return INSTANCE;
    }
    /**
     * Needs a live context from AppManager, since four of the titles come from string resources.
     * The naver title is the literal uppercased word rather than a resource.
     */
    private void initItemDict(){
        itemNameDict.put("personal", AppManager.getIns().getContext().getResources().getString(R.string.jh_personal));
        itemNameDict.put("customer", AppManager.getIns().getContext().getResources().getString(R.string.jh_customer));
        itemNameDict.put("vip_customer", AppManager.getIns().getContext().getResources().getString(R.string.jh_customer));
        itemNameDict.put("naver", "naver".toUpperCase());
        itemNameDict.put("wallet", AppManager.getIns().getContext().getResources().getString(R.string.jh_wallet_pay_title));

        itemImgDict.put("personal", R.drawable.jh_per_user_white);
        itemImgDict.put("customer", R.drawable.jh_per_custom_white);
        itemImgDict.put("vip_customer", R.drawable.jh_per_vip_custom_white);
        itemImgDict.put("naver", R.drawable.jh_naver_cafe);
        itemImgDict.put("wallet", R.drawable.jh_wallet_balance_img);
    }

    /**
     * Fire-and-forget analytics call that sends the event id and parameters. The action is tagged
     * login_after when a user is stored and login_before otherwise, and the user is attached only
     * in the logged-in case.
     */
    public void firebaseLog(String params, String itemId) {
        Log.httpStart(TAG, "firebaseLog");
        RequestEntity requestEntity = RequestEntity.create().setGame().setChannel().setDevice();
        FirebaseEntity firebaseEntity = new FirebaseEntity(itemId, params);
        if (UserManager.newInstance().getUser() != null) {
            firebaseEntity.setAction("login_after");
            requestEntity.setUser(UserManager.newInstance().getUser());
        } else {
            firebaseEntity.setAction("login_before");
        }
        requestEntity.setFirebase(firebaseEntity);
        // No callback is involved, so a failure here is only logged and the caller never learns of
        // it.
        apiService.firebaseLog(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {

                        Log.httpFail(TAG, "firebaseLog", throwable.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "firebaseLog");
                    }
                });
    }

    /**
     * 获取标牌数据
     *
     * @param position
     */
    public void getMessageTipsList(int position, final ApiCallBack<List<PopEntity>> apiCallBack) {
        Log.httpStart(TAG, "getMessageTipsList");
        MessageEntity messageEntity = new MessageEntity(position);
        RequestEntity requestEntity = RequestEntity.create().setGame().setUser(UserManager.newInstance().getUser()).setMessage(messageEntity);
        apiService.messageTipsList(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<List<PopEntity>>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getMessageTipsList", throwable.message);
                        // Failure is reported as code 1 with a null list, so callers must check
                        // the code before using the data.
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<PopEntity>> response) {
                        Log.httpSuccess(TAG, "getMessageTipsList", "count=" + (response.getContent() != null ? response.getContent().size() : 0));
                        apiCallBack.onFinished(0, response.getContent());
                    }
                });
    }

    /**
     * 获取导航列表
     *
     * @param apiCallBack
     */
    public void getNavigationList(final ApiCallBack<ArrayList<UserCenterItem>> apiCallBack){
        Log.httpStart(TAG, "getNavigationList");
        // Cleared before the request so that a true value from an earlier call does not outlive
        // this one. If the request fails, the flag stays false.
        SdkInfo.get().setOpenCustomer(false);
        RequestEntity requestEntity = RequestEntity.create().setGame().setUser(UserManager.newInstance().getUser());
        apiService.navigationList(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<List<NavigationItem>>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getNavigationList", throwable.message);
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<NavigationItem>> response) {
                        // A response with null content is sent down the failure path, so the
                        // callback gets code 1 and a null list. The server message becomes the
                        // throwable's message.
                        if (response.getContent() == null) {
                            onFail(new ResponseThrowable(1, response.getMsg()));
                            return;
                        }
                        Log.httpSuccess(TAG, "getNavigationList");
                        ArrayList<UserCenterItem> list = new ArrayList<>();
                        // Entries without a UserCenterItem are skipped entirely. For the others,
                        // the outer item's type and id are copied onto the UserCenterItem that
                        // goes into the list.
                        for(NavigationItem item : response.getContent()){
                            UserCenterItem userCenterItem = item.getUserCenterItem();
                            int itemType = item.getType();
                            if(userCenterItem == null){
                                continue;
                            }
                            userCenterItem.setType(itemType);
                            userCenterItem.setId(item.getId());
                            // type 1: SDK built-in entry
                            if(itemType == 1){
                                // Built-in entries take their title and icon from initItemDict.
                                // The identifier is expected to be one of its keys; any other key
                                // gives a null title.
                                String itemIdentifier = userCenterItem.getItemIdentifier();
                                userCenterItem.setTitle(itemNameDict.get(itemIdentifier));
                                userCenterItem.setIconResId(itemImgDict.get(itemIdentifier));
                                // The personal entry is moved to the front, and everything else
                                // keeps its server order. For example, customer, personal, wallet
                                // comes out as personal, customer, wallet. If two personal entries
                                // arrive, the later one ends up first.
                                if("personal".equals(itemIdentifier)){
                                    list.add(0,userCenterItem);
                                }else{
                                    list.add(userCenterItem);
                                }
                                //客服中心入口开启
                                if("customer".equals(itemIdentifier) ||
                                        "vip_customer".equals(itemIdentifier)){
                                    // Only set to true, never back to false, within the loop. A
                                    // single customer or vip_customer entry anywhere in the list
                                    // is enough to turn it on.
                                    SdkInfo.get().setOpenCustomer(true);
                                }
                            }else{
                                // Server-defined entries have no dictionary key, so their title
                                // doubles as the identifier. Code that looks entries up by
                                // identifier can then still tell them apart.
                                userCenterItem.setItemIdentifier(userCenterItem.getTitle());
                                list.add(userCenterItem);
                            }
                        }
                        apiCallBack.onFinished(0,list);
                    }
                });
    }

    /**
     * 验证实名认证
     *
     * @param apiCallBack
     */
    public void getRealNameAuth(final ApiCallBack<Boolean> apiCallBack) {
        Log.httpStart(TAG, "getRealNameAuth");
        RequestEntity requestEntity = RequestEntity.create().setGame().setDevice().setChannel().setUser(UserManager.newInstance().getUser());
        apiService.userInfo(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<UserInfoResult>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getRealNameAuth", throwable.message);
                        // Failure reports code 1 together with false, so a false value alone does
                        // not tell "not verified" apart from "request failed".
                        apiCallBack.onFinished(1, false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoResult> response) {
                        UserInfoResult.Identity identity = response.getContent().getIdentity();

                        boolean isAuth = identity!=null && !TextUtils.isEmpty(identity.getRealName());
                        Log.httpSuccess(TAG, "getRealNameAuth", "isAuthenticated=" + isAuth);
                        apiCallBack.onFinished(0, isAuth);
                    }
                });
    }

    /**
     * 获取兑换信息
     *
     * @param apiCallBack
     */
    public void getRedemption(RedemptionEntity redemptionEntity, final ApiCallBack<RedemptionResult> apiCallBack) {
        Log.httpStart(TAG, "getRedemption");
        RequestEntity requestEntity = RequestEntity.create().setGame().setDevice().setUser(UserManager.newInstance().getUser());
        requestEntity.setRedemption(redemptionEntity);
        apiService.getRedemption(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<RedemptionResult>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getRedemption", throwable.message);
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<RedemptionResult> response) {
                        Log.httpSuccess(TAG, "getRedemption");
                        apiCallBack.onFinished(0, response.getContent());
                    }
                });
    }

    /**
     * 获取分享信息
     *
     * @param apiCallBack
     */
    public void getShareInfo(int id, final ApiCallBack<ShareEntity> apiCallBack) {
        Log.httpStart(TAG, "getShareInfo");
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        apiService.shareInfo(createBody(map))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<ShareEntity>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getShareInfo", throwable.message);
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShareEntity> response) {
                        Log.httpSuccess(TAG, "getShareInfo");
                        apiCallBack.onFinished(0, response.getContent());
                    }
                });
    }

    /**
     * 获取用户中心列表
     *
     * @param apiCallBack
     */
    public void getUserCenterDetails(final ApiCallBack<List<UserCenterItem>> apiCallBack) {
        Log.httpStart(TAG, "getUserCenterDetails");
        RequestEntity requestEntity = RequestEntity.create().setChannel().setDevice().setGame().setUser(UserManager.newInstance().getUser());
        // The personal tag goes in a separate setter call because setOther is not part of the
        // fluent chain above.
        requestEntity.setOther(new OtherEntity("personal"));

        apiService.userCenterDetails(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<List<UserCenterItem>>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getUserCenterDetails", throwable.message);
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<UserCenterItem>> response) {
                        Log.httpSuccess(TAG, "getUserCenterDetails");
                        apiCallBack.onFinished(0, response.getContent());
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param apiCallBack
     */
    public void getUserInfo(final ApiCallBack<String> apiCallBack) {
        Log.httpStart(TAG, "getUserInfo");
        RequestEntity requestEntity = RequestEntity.create().setGame().setDevice().setChannel().setUser(UserManager.newInstance().getUser());
        apiService.userInfo(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<UserInfoResult>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "getUserInfo", throwable.message);
                        apiCallBack.onFinished(1, "");
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoResult> response) {
                        Log.httpSuccess(TAG, "getUserInfo");
                        List<ThirdLoginEntity> thirdLoginEntities = response.getContent().getThirdLoginEntities();
                        if (thirdLoginEntities != null && thirdLoginEntities.size() > 0) {
                            // The stored user is fetched once and changed in place for every
                            // entry. It is saved a single time after the loop, and only when the
                            // list is non-empty.
                            UserEntity userEntity = UserManager.newInstance().getUser();
                            for (ThirdLoginEntity thirdLoginEntity : thirdLoginEntities) {
                                String from = thirdLoginEntity.getUserFrom();
                                String nickName = thirdLoginEntity.getNickName();
                                // An empty nickname falls back to the provider name. For example,
                                // a google entry with no nickname stores "google" as the Google
                                // binding.
                                if (TextUtils.isEmpty(nickName)) {
                                    nickName = from;
                                }
                                // Each supported provider string maps to its own binding setter.
                                // Any other or empty provider value is ignored, and matching is
                                // exact and case-sensitive.
                                if (!TextUtils.isEmpty(from) && from.equals("google")) {
                                    userEntity.setBindGoogle(nickName);
                                } else if (!TextUtils.isEmpty(from) && from.equals("facebook")) {
                                    userEntity.setBindFacebook(nickName);
                                } else if (!TextUtils.isEmpty(from) && from.equals("twitter")) {
                                    userEntity.setBindTwitter(nickName);
                                } else if (!TextUtils.isEmpty(from) && from.equals("huawei")) {
                                    userEntity.setBindHuawei(nickName);
                                } else if (!TextUtils.isEmpty(from) && from.equals("naver")) {
                                    userEntity.setBindNaver(nickName);
                                } else if (!TextUtils.isEmpty(from) && from.equals("kakao")) {
                                    userEntity.setBindKakao(nickName);
                                } else if (!TextUtils.isEmpty(from) && from.equals("vkontakte")) {
                                    userEntity.setBindVk(nickName);
                                }
                            }
                            UserManager.newInstance().saveUser(userEntity);
                        }
                        apiCallBack.onFinished(0, "");
                    }
                });
    }

    /**
     * 初始化SDK
     *
     * @param apiCallBack
     */
    public void initSdk(final ApiCallBack<String> apiCallBack) {
        Log.httpStart(TAG, "initSdk");
        RequestEntity requestEntity = RequestEntity.create().setGame();
        apiService.initSdk(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<InitEntity>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "initSdk", throwable.message);
                        apiCallBack.onFinished(1, throwable.message);
                        // Besides the callback, the observers are told about the failure through
                        // an init result with status 0 and the error message.
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().initResult(0,throwable.message));
                    }

                    @Override
                    public void onSuccess(BaseResponse<InitEntity> response) {
                        Log.httpSuccess(TAG, "initSdk");
                        // The copy runs as a single try block. If any step throws, for example
                        // because a section is null, the remaining fields keep their earlier
                        // values, and the failure is only logged.
                        try{
                            InitEntity initEntity = response.getContent();
                            // The floating button is shown only when windowButton equals 1. Any
                            // other value hides it.
                            SdkInfo.get().setShowFloatView(initEntity.getNavigationConfig().getWindowButton() == 1);
                            SdkInfo.get().setTermAgreementConfig(initEntity.getTermAgreementConfig());
                            SdkInfo.get().setLoginConfig(initEntity.getLoginConfig());
                            InitEntity.ResourceConfig resourceConfig = initEntity.getResourceConfig();
                            SdkInfo.get().setMainColor(resourceConfig.getMainColor());
                            SdkInfo.get().setSecondaryColor(resourceConfig.getSecondaryColor());
                            SdkInfo.get().setLogoUrl(resourceConfig.getIconvDetail().getLogoUrl());
                            SdkInfo.get().setFloatLogoUrl(resourceConfig.getIconvDetail().getFloatLogoUrl());
                            //实名认证相关
                            InitEntity.IdentityConfiguration identityConfiguration = initEntity.getIdentityConfiguration();
                            // The identity section is the only one checked for null. When it is
                            // absent, the real-name switch and the identity URL are left
                            // untouched.
                            if(identityConfiguration!=null){
                                SdkInfo.get().setRealNameAuthSwitch(identityConfiguration.getOpen() == 1);
                                SdkInfo.get().setIdentityUrl(identityConfiguration.getUserIdentityUrl());
                            }
                            //admob
                            SdkInfo.get().setRewardedVideoAdUnitId(initEntity.getJhAdmob().getRewardedVideoAdUnitId());
                            SdkInfo.get().setIronSourceAppKey(initEntity.getJhIronSource().getAppKey());
                        }catch (Exception e){
                            Log.e(TAG,"initSdk","parse response exception",e);
                        }
                        // Success is reported even if parsing threw above, so a partly applied
                        // configuration still counts as a successful init.
                        apiCallBack.onFinished(0, "VelvonexSDK init success");
                        //check logo file
                        ImageUtils.downloadLogoFile();
                        // 初始化成功回调
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().initResult(1, ""));
                    }
                });
    }

    /**
     * 上报标牌状态
     *
     * @param tipsMessageId
     */
    public void reportMessageTipStatus(int tipsMessageId) {
        Log.httpStart(TAG, "reportMessageTipStatus");
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setTipsMessageId(tipsMessageId);
        RequestEntity requestEntity = RequestEntity.create().setGame().setUser(UserManager.newInstance().getUser()).setMessage(messageEntity);
        apiService.reportMessageTipStatus(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "reportMessageTipStatus", throwable.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "reportMessageTipStatus");
                    }
                });
    }

    /**
     * 发送游戏反馈
     *
     * @param content
     */
    public void sendGameFeedback(String content, final ApiCallBack<Boolean> apiCallBack) {
        Log.httpStart(TAG, "sendGameFeedback");
        RequestEntity requestEntity = RequestEntity.create().setGame().setUser(UserManager.newInstance().getUser()).setFeedback(content);
        apiService.sendGameFeedback(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "sendGameFeedback", throwable.message);
                        apiCallBack.onFinished(1, false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "sendGameFeedback");
                        apiCallBack.onFinished(0, true);
                    }
                });
    }

    /**
     * 发送奖励
     */
    public void sendReward(String entity, final ApiCallBack<GoogleRewardBean> apiCallBack) {
        Log.httpStart(TAG, "sendReward");
        RequestEntity requestEntity = RequestEntity.create().setGame().setDevice().setUser(UserManager.newInstance().getUser());
        requestEntity.setAppointment(entity);
        apiService.sendReward(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<GoogleRewardBean>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "sendReward", throwable.message);
                        apiCallBack.onFinished(1, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<GoogleRewardBean> response) {
                        Log.httpSuccess(TAG, "sendReward");
                        apiCallBack.onFinished(0, response.getContent());
                    }
                });
    }

    /**
     * 发送统计
     *
     * @param requestEntity
     */
    public void sendStatistics(RequestEntity requestEntity) {
        Log.httpStart(TAG, "sendStatistics");
        apiService.sendStatistics(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {

                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "sendStatistics", throwable.message);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The active flag in SPUtil is cleared only after the server accepts the
                        // report. A failed send leaves it as it was.
                        SPUtil.putBoolean("active", false);
                        Log.httpSuccess(TAG, "sendStatistics");
                    }
                });
    }

    /**
     * 上报任务完成接口
     */
    public void taskComplete(String taskId, String activityId, final ApiCallBack<String> apiCallBack) {
        Log.httpStart(TAG, "taskComplete");
        RequestEntity requestEntity = RequestEntity.create().setGame().setDevice().setUser(UserManager.newInstance().getUser());
        GameActivityEntity gameActivityEntity = new GameActivityEntity();
        gameActivityEntity.setGameActivityId(activityId);
        gameActivityEntity.setTaskId(taskId);
        requestEntity.setGameActivityEntity(gameActivityEntity);
        apiService.taskComplete(createBody(requestEntity))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .subscribe(new NetworkObserver<BaseResponse<Object>>() {
                    @Override
                    public void onFail(ResponseThrowable throwable) {
                        Log.httpFail(TAG, "taskComplete", throwable.message);
                        apiCallBack.onFinished(1, "");
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        Log.httpSuccess(TAG, "taskComplete");
                        apiCallBack.onFinished(0, "");
                    }
                });
    }

}
