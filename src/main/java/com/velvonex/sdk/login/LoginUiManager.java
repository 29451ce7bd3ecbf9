/*
 * Drives the SDK's login-facing UI through a lazily created singleton. invokeLoginUI stores the
 * caller's callback, sends an observer event and lets LoginRuleManager decide whether to start
 * LoginActivity. The login result arrives later over the Messenger bus under
 * "token_login_callback". The handler registered in the constructor maps its status code onto the
 * stored callback, so invokeLoginUI has to run before that message comes in. onLoginRsp finishes a
 * login once the VIP-info request answers, logout resets user, third-party and payment state, and
 * the other methods show the exit dialog or open policy pages in a web view container.
 */
package com.velvonex.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.base.ContainerActivity;
import com.velvonex.mvvm.bus.Messenger;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.base.LoginRuleManager;
import com.velvonex.sdk.base.MessageTipsManager;
import com.velvonex.sdk.base.UserCenterManager;
import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.PolicyEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.UserEntityResult;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.pay.PayManager;
import com.velvonex.sdk.ui.activity.LoginActivity;
import com.velvonex.sdk.ui.dialog.NormalTipDialog;
import com.velvonex.sdk.ui.fragment.WebViewFragment;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.notchlib.utils.ScreenUtil;

import java.util.List;

/**
 * @Description 登陆UI管理
 */
public class LoginUiManager {
    private static final String TAG = "LoginUiManager";
    /**
     * 登录回调
     */
    private ApiCallBack<UserEntityResult> mLoginCallBack;
    /**
     * 登录界面点击锁定时间
     */
    private long clickLockTime;
    /**
     * 单例对象
     */
    private static LoginUiManager ins;

    /**
     * Calls get() on ThirdLoginManager and UserCenterManager only for its side effect, dropping
     * the result. The bus handler is registered once per instance, and get() builds at most one
     * instance.
     */
    private LoginUiManager() {
        Log.d(TAG, "constructor", "initializing");
        ThirdLoginManager.get();
        registerLoginCallback();
        UserCenterManager.get();
        Log.d(TAG, "constructor", "completed");
    }

    /**
     * 检查是否需要显示实名认证
     */
    private void checkShowRealNameAuthDialog() {
        Log.d(TAG, "checkShowRealNameAuthDialog", "checking");
        try {
            // Needs both the switch on and a non-empty identity URL; if either is missing, no
            // request is sent.
            if (!SdkInfo.get().isRealNameAuthSwitch()
                    || TextUtils.isEmpty(SdkInfo.get().getIdentityUrl())
            ) {
                Log.d(TAG, "checkShowRealNameAuthDialog", "skip - switch off or url empty");
                return;
            }

            /**
             * 真名实名认证
             */
            SdkHttpData.getInstance().getRealNameAuth((code, isAdult) -> {
                Log.callback(TAG, "checkShowRealNameAuthDialog", code, isAdult);
                // Only isAdult decides here. The code is logged but never checked, so a non-adult
                // answer shows the dialog whatever the code is.
                if (!isAdult) {
                    Log.d(TAG, "checkShowRealNameAuthDialog", "showing auth dialog");
                    MessageTipsManager.getInstance().showRealNameAuthDialog();
                }
            });
        } catch (Exception e) {
            // Any exception from the config lookup or from starting the request is logged and
            // swallowed, so the login handler that called this carries on.
            Log.e(TAG, "checkShowRealNameAuthDialog", "exception", e);
        }
    }

    /**
     * 获取该类的单例
     */
    public static LoginUiManager get() {
        // Created on first use with no locking; the first call also registers the bus handler
        // through the constructor.
        if (ins == null) {
            ins = new LoginUiManager();
        }
        return ins;
    }

    /**
     * 注册登录回调
     */
    private void registerLoginCallback() {
        Log.d(TAG, "registerLoginCallback", "registering");
        // The handler is tied to this instance and to the "token_login_callback" token, and
        // receives UserEntityResult payloads posted under that token.
        Messenger.getDefault().register(this, "token_login_callback", UserEntityResult.class,
                (userEntityResult) -> {
                    try {
                        // With no stored callback there is no one to report the result to, so the
                        // user gets a one-button dialog whose button kills the current process.
                        if (mLoginCallBack == null) {
                            Log.e(TAG, "registerLoginCallback", "mLoginCallBack is null, showing restart dialog");
                            new NormalTipDialog.Builder(AppManager.getIns().getCurrActivity())
                                    .contentResId(R.string.jh_login_fail_restart_game)
                                    .showOneBtn()
                                    .apiCallBack(((result, data) ->
                                            android.os.Process.killProcess(android.os.Process.myPid())))
                                    .build()
                                    .show();
                            return;
                        }

                        /**
                         * 游戏必须要处理 回调方法
                         */
                        int statusCode = userEntityResult.getStatusCode();
                        Log.callback(TAG, "registerLoginCallback", statusCode, userEntityResult);
                        // Status 0 reports 0. Status 15 reports 15, then shows message list 1 and
                        // runs the real-name check. Any other status, e.g. 7, clears the stored
                        // user, reports 1 and toasts the result's message.
                        if (statusCode == 0) {
                            Log.d(TAG, "registerLoginCallback", "login success");
                            /**
                             * af上报
                             */
                            ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginCallback());
                            // The observer event goes out before the caller's callback, so it is
                            // already sent even if that callback throws.
                            mLoginCallBack.onFinished(0, userEntityResult);
                        } else if (statusCode == 15) {
                            Log.d(TAG, "registerLoginCallback", "continue game");
                            mLoginCallBack.onFinished(15, userEntityResult);
                            MessageTipsManager.getInstance().showMessageList(1);
                            checkShowRealNameAuthDialog();
                        } else {
                            Log.w(TAG, "registerLoginCallback", "login failed", "statusCode", statusCode);
                            // The user is cleared before the caller's callback runs.
                            UserManager.newInstance().clearUser();
                            mLoginCallBack.onFinished(1, userEntityResult);
                            ToastUtils.showLong(userEntityResult.getMessage());
                        }
                    } catch (Exception e) {
                        // Exceptions from the dialog or the callbacks are only logged, and the bus
                        // registration stays in place.
                        Log.e(TAG, "registerLoginCallback", "exception", e);
                    }
                });
    }

    /**
     * 设置登录状态
     */
    private boolean setLoginStatus() {
        // Calls within 1000 ms of the last accepted one are dropped; invokeLoginUI then stops.
        if (System.currentTimeMillis() - clickLockTime < 1000) {
            Log.w(TAG, "setLoginStatus", "click too fast, blocked");
            return false;
        }
        // The stamp is set only on an accepted call. With clickLockTime starting at 0 the first
        // call always passes; after that, calls at 0 ms and 600 ms block the second, while a call
        // at 1200 ms passes and moves the stamp.
        clickLockTime = System.currentTimeMillis();
        // The float window is hidden only for an accepted call, before the login screen opens.
        UserCenterManager.get().hideFloatWindow();
        return true;
    }


    /**
     * 退出
     *
     * @param back apiCallBack
     */
    public void exit(final ApiCallBack<String> back) {
        Log.d(TAG, "exit", "showing exit dialog");
        new NormalTipDialog.Builder(AppManager.getIns().getCurrActivity())
                .contentResId(R.string.jh_exit_title_text)
                .apiCallBack((result, data) -> {
                    // Only dialog result 344 counts as confirmation: it sends the logout event
                    // with argument 1 and reports 14. Every other result reports 15. The data
                    // string is always empty.
                    if (result == 344) {
                        Log.d(TAG, "exit", "user confirmed exit");
                        /**
                         * af上报
                         */
                        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLogoutCallback(1));
                        back.onFinished(14, "");
                    } else {
                        Log.d(TAG, "exit", "user cancelled exit");
                        back.onFinished(15, "");
                    }
                })
                .build().show();
    }

    /**
     * 唤起登录
     *
     * @param mLoginCallBack apiCallBack
     */
    public void invokeLoginUI(ApiCallBack<UserEntityResult> mLoginCallBack) {
        Log.d(TAG, "invokeLoginUI", "start");
        // A blocked call returns before the callback is replaced, so the callback from the last
        // accepted call stays in place for the bus handler.
        if (!setLoginStatus()) {
            return;
        }
        this.mLoginCallBack = mLoginCallBack;
        /**
         * af上报
         */
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().invokeLoginUI());
        // LoginRuleManager chooses the route, and only its goToLogin branch is handled here. It
        // starts LoginActivity from whatever activity AppManager reports as current, with the
        // transition animation turned off.
        LoginRuleManager.getInstance().judgeWhichAtyGoTo(new LoginRuleManager.JudgeCallback() {

            @Override
            public void goToLogin() {
                Log.d(TAG, "invokeLoginUI", "navigate to LoginActivity");
                final Activity currActivity = AppManager.getIns().getCurrActivity();
                Intent intent = new Intent();
                intent.setClass(currActivity, LoginActivity.class);
                currActivity.startActivity(intent);
                /**
                 * 关闭窗口动画
                 */
                currActivity.overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param back apiCallBack
     */
    public void logout(ApiCallBack<UserEntityResult> back) {
        Log.d(TAG, "logout", "start");
        // A null callback throws before any state is touched, so nothing is hidden or cleared in
        // that case.
        if (back == null) {
            Log.e(TAG, "logout", "apiCallBack is null");
            throw new RuntimeException("ApiCallBack can not be null.");
        }
        // Teardown order: hide the menu and float window, run third-party sign-out, clear the
        // stored user and the Fb token, then log out of payments. Only after all of that does the
        // caller get 20 with a "success" result.
        UserCenterManager.get().hideMenu();
        UserCenterManager.get().hideFloatWindow();
        ThirdLoginManager.get().allSignOut();
        UserManager.newInstance().clearUser();
        ThirdLoginManager.get().clearFbToken();
        PayManager.getInstance().logout();
        Log.d(TAG, "logout", "completed successfully");
        back.onFinished(20, new UserEntityResult("success"));
    }

    /**
     * The rest of the login setup waits for the VIP-info reply and runs inside its callback. The
     * reply's code is only logged, so setup continues whatever it returns.
     */
    public void onLoginRsp(UserEntity user) {
        Log.d(TAG, "onLoginRsp", "start", "userId", user != null ? user.getUserId() : "null");
        if (user != null) {
            AccountHttpData.getInstance().getUserVipInfo(user, (code, resultEntity) -> {
                Log.callback(TAG, "onLoginRsp#getUserVipInfo", code, resultEntity);
                /**
                 * 标记已确认协议
                 */
                SPUtil.putBoolean("protocol_confirm", true);
                /**
                 * 一系列赋值
                 */
                UserManager.newInstance().onLoginRsp(user);
                // Runs after UserManager has taken the user, so the ball-drag setting and the tips
                // that follow apply to the newly logged-in account.
                SdkInfo.get().setDragHideBall(false);
                /**
                 * 弹出登录成功提示
                 */
                MessageTipsManager.getInstance().showLoginSuccessTipsDialog();
                /**
                 * 获取恶意订单订单退款
                 */
                AccountHttpData.getInstance().maliciousRefund();
                /**
                 * 重新上传一次user信息
                 */
                UserManager.newInstance().sendUserToHttp();
                // Event 5 is sent only after the user has been stored and sent to the server
                // again.
                ObserverManager.getInstance().notifyObservers(new EventMessage(5));
                /**
                 * 重新支付
                 */
                PayManager.getInstance().rePays();
                // Pending payments are retried before preRegister runs, and both run only after
                // the user is stored.
                PayManager.getInstance().preRegister();
                Log.d(TAG, "onLoginRsp", "completed successfully");
            });
        } else {
            Log.e(TAG, "onLoginRsp", "user is null, exit app");
            // A null user stops the whole process with exit status 0 instead of reporting back to
            // anyone.
            System.exit(0);
        }
    }


    /**
     * 打开web界面。
     *
     * @param title web界面标题
     * @param url   web地址
     */
    public void openWebViewFragment(String title, String url) {
        Log.d(TAG, "openWebViewFragment", "start", "title", title, "url", url);
        // Title and url travel in a nested Bundle under "bundle", with the fragment's canonical
        // class name under "fragment".
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);

        final Intent intent = new Intent(AppManager.getIns().getCurrActivity(), ContainerActivity.class);
        intent.putExtra("fragment", WebViewFragment.class.getCanonicalName());
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.getIns().getCurrActivity().startActivity(intent);
        // The animation follows orientation: bottom in/out in portrait, left in/out otherwise.
        if (ScreenUtil.isPortrait()) {
            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
        } else {
            AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
        }
    }

    /**
     * 隐私政策
     */
    public void privacyPolicy() {
        Log.d(TAG, "privacyPolicy", "start");
        final List<PolicyEntity> entityList = SdkInfo.get().getTermAgreementConfig().getPolicyEntityList();
        // Entries match only by the exact name "隐私政策", while the page title comes from the display
        // name. The first match wins; a null or empty list, or no match, only logs a warning.
        if (entityList != null && entityList.size() > 0) {
            for (PolicyEntity entity : entityList) {
                if (entity.getName().equals("隐私政策")) {
                    Log.d(TAG, "privacyPolicy", "opening", "url", entity.getUrl());
                    openWebViewFragment(entity.getDisplayName(), entity.getUrl());
                    return;
                }
            }
        }
        Log.w(TAG, "privacyPolicy", "privacy policy not found");
    }

    /**
     * 用户协议
     */
    public void useProtocol() {
        Log.d(TAG, "useProtocol", "start");
        final List<PolicyEntity> entityList = SdkInfo.get().getTermAgreementConfig().getPolicyEntityList();
        // Same lookup as privacyPolicy, but matching the exact name "用户协议"; the first match opens
        // and the rest are ignored.
        if (entityList != null && entityList.size() > 0) {
            for (PolicyEntity entity : entityList) {
                if (entity.getName().equals("用户协议")) {
                    Log.d(TAG, "useProtocol", "opening", "url", entity.getUrl());
                    openWebViewFragment(entity.getDisplayName(), entity.getUrl());
                    return;
                }
            }
        }
        Log.w(TAG, "useProtocol", "user agreement not found");
    }
}
