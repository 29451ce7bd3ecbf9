/*
 * Singleton that loads an IUserCenter implementation by reflection and forwards float window,
 * menu, personal center, notification and configuration calls to it, doing nothing when loading
 * failed. Float window, menu and personal center calls also require a logged-in user. Customer
 * service and the Naver BBS screen are opened by reflection without the user center, and each
 * forwarding or opening method catches and logs its exceptions.
 */
package com.velvonex.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.iapi.account.IUserCenter;
import com.velvonex.sdk.utils.Log;

import java.lang.reflect.Method;

public class UserCenterManager {

    private static final String TAG = "UserCenterManager";

    private static UserCenterManager ins;

    /**
     * Null only if the class could not be found, instantiated or cast; if init throws, the
     * instance is still kept.
     */
    private IUserCenter mUserCenter;

    private UserCenterManager() {
        Log.d(TAG, "constructor", "initializing");
        try {
            mUserCenter = (IUserCenter) Class.forName("com.velvonex.sdk.usercenter.UserCenter").newInstance();
            mUserCenter.init();
            Log.d(TAG, "constructor", "completed");
        } catch (Exception e) {
            Log.e(TAG, "constructor", "failed to create UserCenter", e);
        }
    }

    public static UserCenterManager get() {
        if (ins == null) {
            ins = new UserCenterManager();
        }
        return ins;
    }

    public void hideFloatWindow() {
        try {
            // Without a login this returns silently, with no log.
            if (mUserCenter != null && UserManager.newInstance().isLogin()) {
                Log.d(TAG, "hideFloatWindow", "hiding");
                mUserCenter.hideFloatWindow();
            }
        } catch (Exception e) {
            Log.e(TAG, "hideFloatWindow", "exception", e);
        }
    }

    public void hideMenu() {
        try {
            if (mUserCenter != null && UserManager.newInstance().isLogin()) {
                Log.d(TAG, "hideMenu", "hiding");
                mUserCenter.hideMenu();
            }
        } catch (Exception e) {
            Log.e(TAG, "hideMenu", "exception", e);
        }
    }

    public void notificationOpenUserCenter(String openStr) {
        Log.d(TAG, "notificationOpenUserCenter", "start", "path", openStr);
        try {
            // Forwarded whatever the login state; only a missing user center is logged, as a
            // warning.
            if (mUserCenter != null) {
                mUserCenter.notificationOpenUserCenter(openStr);
            } else {
                Log.w(TAG, "notificationOpenUserCenter", "userCenter is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "notificationOpenUserCenter", "exception", e);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // No login check, unlike the float window and menu calls.
            if (mUserCenter != null) {
                Log.d(TAG, "onConfigurationChanged", "received");
                mUserCenter.onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            Log.e(TAG, "onConfigurationChanged", "exception", e);
        }
    }

    public void openCustomer(boolean toAddFeedBack) {
        Log.d(TAG, "openCustomer", "start", "openEdit", toAddFeedBack);
        try {
            Intent intent = new Intent();
            intent.putExtra("customer_open_edit", toAddFeedBack);
            // Started from AppManager's context instead of an activity, which Android accepts only
            // with this flag when that context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(AppManager.getIns().getContext(), Class.forName("com.velvonex.customer.activity.CustomerActivity"));
            AppManager.getIns().getContext().startActivity(intent);
            // Portrait uses the bottom slide animations and landscape the left slide ones, applied
            // to the current activity after the start.
            if (!SdkInfo.get().isLandscape()) {
                AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
            } else {
                AppManager.getIns().getCurrActivity().overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
            }
            Log.d(TAG, "openCustomer", "completed");
        } catch (Exception e) {
            // A missing CustomerActivity class ends up here as ClassNotFoundException and nothing
            // opens.
            Log.e(TAG, "openCustomer", "exception", e);
        }
    }

    public void openNaverBBS() {
        Log.d(TAG, "openNaverBBS", "start");
        try {
            // 反射调用 NaverBBS
            Class<?> naverBBSClass = Class.forName("com.velvonex.sdk.naver.NaverBBS");
            // Needs a public no-argument constructor and a public no-argument startHome; a new
            // instance is made on every call, and a missing class is only logged.
            Object naverBBSInstance = naverBBSClass.getConstructor().newInstance();
            Method startHomeMethod = naverBBSClass.getMethod("startHome");
            startHomeMethod.invoke(naverBBSInstance);
            Log.d(TAG, "openNaverBBS", "completed");
        } catch (Exception e) {
            Log.e(TAG, "openNaverBBS", "exception", e);
        }
    }

    public void openPersonalCenter(boolean isNewTask) {
        Log.d(TAG, "openPersonalCenter", "start", "newPassword", isNewTask);
        try {
            if (mUserCenter != null && UserManager.newInstance().isLogin()) {
                // isNewTask is passed through unchanged; without a login or user center only a
                // warning is logged.
                mUserCenter.openPersonalCenter(isNewTask);
            } else {
                Log.w(TAG, "openPersonalCenter", "user not logged in or userCenter is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "openPersonalCenter", "exception", e);
        }
    }

    public void showFloatWindow() {
        try {
            // Same guard as hideFloatWindow: skipped silently without a login or user center.
            if (mUserCenter != null && UserManager.newInstance().isLogin()) {
                Log.d(TAG, "showFloatWindow", "showing");
                mUserCenter.showFloatWindow();
            }
        } catch (Exception e) {
            Log.e(TAG, "showFloatWindow", "exception", e);
        }
    }
}
