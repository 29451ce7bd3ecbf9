/*
 * Forwards the game's calls and activity callbacks to the SDK's managers, most of which are
 * reached through their own singletons; this class keeps only the account action callback and the
 * lazily created ad service. init must run first, since it stores the activity in AppManager and
 * creates the managers that later calls reach. The lifecycle methods forward to the pay, ad and
 * user-centre managers.
 */
package com.velvonex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.bus.Messenger;
import com.velvonex.sdk.ad.BaseAd;
import com.velvonex.sdk.ad.JhAdInitListener;
import com.velvonex.sdk.ad.JhRewardVideoAdListener;
import com.velvonex.sdk.base.ApplicationManager;
import com.velvonex.sdk.base.HeartBeatTask;
import com.velvonex.sdk.base.UserCenterManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.DeviceInfo;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.account.IAccountActionCallback;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.ironsource.IronSourceAd;
import com.velvonex.sdk.login.LoginUiManager;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.social.SocialManager;
import com.velvonex.sdk.utils.Log;

/**
 * The SDK's public façade for the game: init, login and logout, payment, rewarded ads, review,
 * analytics and the activity lifecycle. Each call is handed to the manager that does the work.
 * <p>
 * newInstance() returns one shared instance despite its name, because state set through one call
 * (the account action callback, the ad service) is read back through another.
 */
public class VelvoNexSDK {

    private static final String TAG = "VelvoNexSDK";

    /**
     * SdkHttpData.initSdk reports 0 on success, but the game waits for 100.
     */
    private static final int INIT_SUCCESS = 100;

    /**
     * Observer event that starts AppsFlyer, TikTok, Google Analytics and the SDK statistics.
     */
    private static final int EVENT_START = 1;

    /**
     * volatile so the double-checked lock in newInstance never hands a half-built instance to
     * another thread.
     */
    private static volatile VelvoNexSDK instance;

    /**
     * Only stored here and handed out by getIAccountActionCallback; stays null until the game sets
     * one.
     */
    private IAccountActionCallback accountActionCallback;

    /**
     * The one ad service: IronSourceAd (ironSource LevelPlay), created on first use.
     */
    private BaseAd ad;

    private VelvoNexSDK() {
    }

    public static VelvoNexSDK newInstance() {
        // The first check avoids the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (VelvoNexSDK.class) {
                if (instance == null) {
                    instance = new VelvoNexSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Told when the SDK side ends the session (e.g. a logout in the personal centre), so the game
     * can ask for a login again.
     */
    public void setAccountActionCallback(IAccountActionCallback callback) {
        this.accountActionCallback = callback;
    }

    public IAccountActionCallback getIAccountActionCallback() {
        return accountActionCallback;
    }

    /**
     * Starts the SDK from the game's activity and asks the SDK server for its settings. The
     * callback gets 100 when the server answered, otherwise the failure code and message as
     * SdkHttpData.initSdk reports them.
     * <p>
     * The order matters: AppManager must hold the activity and context before anything reads
     * them (SdkHttpData's first instance, the database, the managers), and the saved account is
     * loaded before the game can ask for a login.
     */
    public void init(Activity activity, final ApiCallBack<String> apiCallBack) {
        // First, so the SDK log reads its switch from the app's context.
        AppManager.getIns().init(activity);
        Log.d(TAG, "init", "start");
        // Read back from AppManager rather than taken from activity, so the managers below get the
        // context AppManager holds.
        Context context = AppManager.getIns().getContext();
        // Orientation and screen size are recorded before any SDK screen can open.
        recordScreen(activity);
        ApplicationManager.get().onCreate(context);
        DeviceInfo.getInstance().setGoogleAdId();
        UserManager.newInstance().initLastLoginUser();
        // Creating the managers loads the optional modules and registers the login result
        // receiver before the first login can finish.
        ObserverManager.getInstance();
        LoginUiManager.get();
        PayManager.getInstance();
        UserCenterManager.get();
        SocialManager.get();
        // Code 1 goes to every registered observer through ObserverManager; it is sent once per
        // init call.
        ObserverManager.getInstance().notifyObservers(new EventMessage(EVENT_START));
        // Runs on every init call; HeartBeatTask is a singleton, so repeated init calls reach the
        // same task.
        HeartBeatTask.getInstance().start();
        SdkHttpData.getInstance().initSdk((code, message) -> {
            Log.callback(TAG, "init", code, message);
            // Only code 0 is remapped: 0 becomes 100, while any other code, e.g. 5, reaches the
            // game unchanged with its message.
            apiCallBack.onFinished(code == 0 ? INIT_SUCCESS : code, message);
        });
    }

    /**
     * The game's onCreate, forwarded once init succeeded.
     */
    public void onCreate(Bundle savedInstanceState) {
        Log.lifecycle(TAG, "onCreate");
        // Only the pay manager takes the saved state.
        PayManager.getInstance().onCreate(savedInstanceState);
    }

    public void initAd(Activity activity, JhAdInitListener listener) {
        Log.d(TAG, "initAd", "start");
        // The first call creates the IronSourceAd that onResume and onPause then forward to.
        getAd().initAd(activity, listener);
    }

    /**
     * Shows a rewarded video; when none is ready the listener gets onAdFailed.
     */
    public void showRewardVideoAd(Activity activity, String placementId, JhRewardVideoAdListener listener) {
        Log.d(TAG, "showRewardVideoAd", "start", "placementId", placementId);
        // Goes through getAd, so the video is shown on the same instance initAd started.
        getAd().showRewardVideoAd(activity, placementId, listener);
    }

    /**
     * Logs in, automatically with the saved account or through the login screens. The callback
     * gets 0 with the account (its temp token proves the login to the game server) once a login
     * succeeds, 1 when it failed.
     */
    public void login(ApiCallBack<UserEntityResult> apiCallBack) {
        LoginUiManager.get().invokeLoginUI(apiCallBack);
    }

    /**
     * Logs the current account out; the callback gets 20.
     */
    public void logout(ApiCallBack<UserEntityResult> apiCallBack) {
        LoginUiManager.get().logout(apiCallBack);
    }

    /**
     * The game confirms the login with the account its server accepted. The login flow then goes
     * on in the game (status 15 under the login token): the user's message tips and the real-name
     * check follow.
     */
    public void onLoginRsp(UserEntity userEntity) {
        LoginUiManager.get().onLoginRsp(userEntity);
        // The message carries UserManager's current user, read after LoginUiManager.onLoginRsp has
        // run, not the userEntity argument; "token_login_callback" is the token its receiver
        // listens on.
        Messenger.getDefault().send(new UserEntityResult(15, "", UserManager.newInstance().getUser()), "token_login_callback");
    }

    /**
     * Asks whether to quit: the callback gets 14 to quit, 15 to go on playing.
     */
    public void exit(ApiCallBack<String> apiCallBack) {
        LoginUiManager.get().exit(apiCallBack);
    }

    /**
     * A game event for every analytics observer.
     */
    public void trackEvent(String eventName) {
        ObserverManager.getInstance().afTrackEvent(eventName);
    }

    /**
     * Reports the role: 8 entered a server, 9 created, 11 levelled up.
     */
    public void uploadRoleInfo(int type, RoleEntity roleEntity) {
        // The role is stored before it is reported, so UserManager holds the latest role by the
        // time the observers are told.
        UserManager.newInstance().setRoleInfo(roleEntity);
        ObserverManager.getInstance().uploadRoleInfo(type, roleEntity);
    }

    public void pay(PayEntity payEntity, ApiCallBack<PayResult> apiCallBack) {
        PayManager.getInstance().invokePayUI(payEntity, apiCallBack);
    }

    /**
     * Opens the Play review flow. SocialManager calls its callback unconditionally, so a game that
     * passes none gets one that only logs the outcome.
     */
    public void showGoogleComment(final ApiCallBack<String> apiCallBack) {
        SocialManager.get().showGoogleComment(apiCallBack != null ? apiCallBack
                : (code, message) -> Log.callback(TAG, "showGoogleComment", code, message));
    }

    /**
     * Opens the customer-service screen on its feedback form. The customer module is loaded by
     * name; when it is not bundled UserCenterManager only logs that.
     *
     * @param pkgName the package of the game the feedback is about
     */
    public void showFeedback(String pkgName) {
        // pkgName is only written to the log; openCustomer does not receive it.
        Log.d(TAG, "showFeedback", "start", "pkg", pkgName);
        UserCenterManager.get().openCustomer(true);
    }

    /**
     * Nothing in the SDK follows onStart; it is only logged.
     */
    public void onStart() {
        Log.lifecycle(TAG, "onStart");
    }

    public void onResume() {
        Log.lifecycle(TAG, "onResume");
        // Skipped while no ad service exists, so a lifecycle call never creates one; only getAd
        // does, through initAd or showRewardVideoAd.
        if (ad != null) {
            ad.onResume();
        }
    }

    public void onPause() {
        Log.lifecycle(TAG, "onPause");
        // Same null guard as onResume.
        if (ad != null) {
            ad.onPause();
        }
    }

    /**
     * Nothing in the SDK follows onStop; it is only logged.
     */
    public void onStop() {
        Log.lifecycle(TAG, "onStop");
    }

    public void onDestroy() {
        Log.lifecycle(TAG, "onDestroy");
        PayManager.getInstance().onDestroy();
    }

    /**
     * Keeps the SDK's orientation in step with the game and lets the float window re-place
     * itself.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Log.lifecycle(TAG, "onConfigurationChanged");
        // With the game's activity known, both orientation and screen size are refreshed; without
        // it only the orientation is taken from newConfig, and the stored width and height stay as
        // they were.
        Activity activity = AppManager.getIns().getCpActivity();
        if (activity != null) {
            recordScreen(activity);
        } else {
            SdkInfo.get().setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        // Runs after SdkInfo holds the new orientation.
        UserCenterManager.get().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
        Log.lifecycle(TAG, "onNewIntent");
        PayManager.getInstance().onNewIntent(intent);
    }

    /**
     * Results of screens started by the pay, third-party login and social modules.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult", "received", "requestCode", requestCode, "resultCode", resultCode);
        // Every result goes to all three managers in turn; none of them stops the others from
        // seeing it.
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ThirdLoginManager.get().onActivityResult(requestCode, resultCode, data);
        SocialManager.get().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on first use and kept for the life of this instance.
     */
    private BaseAd getAd() {
        if (ad == null) {
            ad = new IronSourceAd();
        }
        return ad;
    }

    /**
     * The SDK's screens lay themselves out by the game's orientation and screen size.
     */
    private void recordScreen(Activity activity) {
        // A square or undefined orientation counts as portrait, since only ORIENTATION_LANDSCAPE
        // sets landscape.
        SdkInfo.get().setLandscape(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        // Width and height are in pixels as the activity's resources report them, e.g. 2400 by
        // 1080 on a landscape phone.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        SdkInfo.get().setScreenWidth(metrics.widthPixels);
        SdkInfo.get().setScreenHeight(metrics.heightPixels);
    }
}
