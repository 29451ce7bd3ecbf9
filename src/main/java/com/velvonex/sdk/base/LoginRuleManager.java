/*
 * Decides where login starts. Without the stored protocol agreement it opens PolicyActivity, or,
 * when the policy is skipped, requests a random user if quick login is on and then calls back to
 * the login screen. With agreement, an available saved user is logged in automatically and any
 * other is cleared and sent to login. Auto-login reports request and finish events with login type
 * 9 to the observers.
 */
package com.velvonex.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.mvvm.utils.ToastUtils;
import com.velvonex.sdk.afevent.AfActionUtils;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.request.FacebookEntity;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.AccountHttpData;
import com.velvonex.sdk.observer.ObserverManager;
import com.velvonex.sdk.ui.activity.PolicyActivity;
import com.velvonex.sdk.ui.dialog.base.DialogHelper;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;

/**
 * 登录规则管理
 */
public class LoginRuleManager {

    private static LoginRuleManager instance = null;

    private LoginRuleManager() {
    }

    private void autoLogin(JudgeCallback callback) {
        Log.d("goToAutoLogin");
        ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginRequest(9));
        DialogHelper.showProgressDialog(AppManager.getIns().getCurrActivity(), R.string.jh_login_process);
        UserEntity user = UserManager.newInstance().getUser();
        // The password on the user from getUser is run through generatePassword before sending; an
        // empty one is left as is.
        if (!TextUtils.isEmpty(user.getPassword())) {
            user.setPassword(StringUtil.generatePassword(user.getPassword()));
        }
        RequestEntity entity = RequestEntity.create();
        // User type 2 gets an empty FacebookEntity attached; other types send only the user.
        if (user.getUserType() == 2) {
            FacebookEntity facebook = new FacebookEntity();
            entity.setFacebook(facebook);
        }
        entity.setUser(user);
        AccountHttpData.getInstance().login(entity, (code, data) -> {
            DialogHelper.hideProgressDialog();
            // Code 1 is the failure path: the message is toasted, the saved user cleared, the
            // callback sent to login and finish reported with status 0. Code 0 reports status 1
            // without calling the callback; any other code only hides the dialog.
            if (code == 1) {
                ToastUtils.showShort(data.getMessage());
                UserManager.newInstance().clearUser();
                callback.goToLogin();
                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginFinish(9, 0, data.getMessage()));
            } else if (code == 0) {
                ObserverManager.getInstance().notifyObservers(AfActionUtils.getInstance().onLoginFinish(9, 1, ""));
            }
        }, false);
    }

    public static synchronized LoginRuleManager getInstance() {
        if (instance == null) {
            synchronized (LoginRuleManager.class) {
                instance = new LoginRuleManager();
            }
        }
        return instance;
    }

    /**
     * Persisted under create_guest_success; isCreateGuest reads it and defaults to false.
     */
    public void createGuest() {
        SPUtil.putBoolean("create_guest_success", true);
    }

    public boolean isCreateGuest() {
        return SPUtil.getBoolean("create_guest_success", false);
    }

    public void judgeWhichAtyGoTo(JudgeCallback callback) {
        boolean isAgreeProtocol = SPUtil.getBoolean("protocol_confirm", false);
        if (!isAgreeProtocol) {
            // Only an explicit 0 skips the policy screen: null or any other value, e.g. 1, opens
            // PolicyActivity, and the callback is not called on that path.
            if (SdkInfo.get().getTermAgreementConfig().getSkipPolicy() == null
                    || SdkInfo.get().getTermAgreementConfig().getSkipPolicy() != 0) {
                Activity currActivity = AppManager.getIns().getCurrActivity();
                Intent intent = new Intent();
                intent.setClass(currActivity, PolicyActivity.class);
                currActivity.startActivity(intent);
                // Zero resources turn off the transition animation.
                currActivity.overridePendingTransition(0, 0);
            } else {
                if (SdkInfo.get().getLoginConfig().getQuickLogin() == 1) {
                    DialogHelper.showProgressDialog(AppManager.getIns().getCurrActivity(), R.string.jh_regist_process);
                    // The callback runs only when the request returns code 1; otherwise the dialog
                    // just closes.
                    AccountHttpData.getInstance().randomUser((code, result) -> {
                        DialogHelper.hideProgressDialog();
                        if (code == 1) {
                            callback.goToLogin();
                        }
                    });
                } else {
                    callback.goToLogin();
                }
            }
        } else {
            boolean isAvalible = UserManager.newInstance().checkUserAvailable();
            if (isAvalible) {
                autoLogin(callback);
            } else {
                UserManager.newInstance().clearUser();
                callback.goToLogin();
            }
        }
    }

    public interface JudgeCallback {
        void goToLogin();
    }
}
