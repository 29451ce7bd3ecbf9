/*
 * Drives the user centre's float ball and menu from the SDK's account calls. init and every show
 * try to set up the float manager once a game activity exists. The floatViewReady flag gates the
 * hide, menu and configuration calls, so they do nothing until that setup has succeeded. The
 * navigation list comes from SdkHttpData asynchronously; each successful fetch goes through
 * setNavigationItems into both navigationItems and MenuViewManager, so a later notification path
 * can open the menu without fetching again. The personal centre opens either through
 * MenuViewManager or straight from the current activity, with a transition chosen by orientation.
 */
package com.velvonex.sdk.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.iapi.account.IUserCenter;
import com.velvonex.sdk.usercenter.activity.PersonalCenterActivity;
import com.velvonex.sdk.usercenter.floatView.FloatViewManager;
import com.velvonex.sdk.usercenter.floatView.HideTipViewManager;
import com.velvonex.sdk.usercenter.floatView.MenuViewManager;
import com.velvonex.sdk.utils.Log;

import java.util.ArrayList;

/**
 * The user-centre module that UserCenterManager creates by class name: the float ball, its menu
 * and the personal centre. UserCenterManager checks the login before each call.
 */
public class UserCenter implements IUserCenter {

    private static final String TAG = "UserCenter";

    /**
     * The float ball needs the game activity's window manager. When init runs before the game
     * activity is known, the ball is set up on the first show instead.
     */
    private boolean floatViewReady;
    /**
     * The navigation list last handed to the menu; null until one has arrived.
     */
    private ArrayList<UserCenterItem> navigationItems;

    public UserCenter() {
    }

    @Override
    public void init() {
        Log.d(TAG, "init", "start");
        // The boolean result is dropped here: when no game activity exists yet, setup waits for
        // the first showFloatWindow.
        initFloatView();
    }

    /**
     * Returns whether the float manager is set up, and tries again on each call until it succeeds.
     * A failed or skipped init leaves floatViewReady false, so the next show retries. Once it is
     * true, this class never calls FloatViewManager.init again.
     */
    private boolean initFloatView() {
        if (floatViewReady) {
            return true;
        }
        if (AppManager.getIns().getCpActivity() == null) {
            Log.w(TAG, "initFloatView", "no game activity yet");
            return false;
        }
        // An exception from the float manager's init is logged and reported as false rather than
        // thrown into the caller.
        try {
            FloatViewManager.getInstance().init();
            floatViewReady = true;
        } catch (Exception e) {
            Log.e(TAG, "initFloatView", "exception", e);
        }
        return floatViewReady;
    }

    /**
     * Shows the ball after a login when the server's settings turn it on (and it was not dragged
     * away). The menu's items are fetched anew for the logged-in user first; when that fails the
     * ball still shows, with an empty menu.
     */
    @Override
    public void showFloatWindow() {
        if (!SdkInfo.get().isShowFloatView()) {
            Log.d(TAG, "showFloatWindow", "float ball is off");
            return;
        }
        if (!initFloatView()) {
            return;
        }
        // The ball is shown only inside the callback, after the fetch answers. Code 0 is the only
        // success; any other code leaves the menu's items as they were before, since
        // setNavigationItems is skipped.
        SdkHttpData.getInstance().getNavigationList((code, list) -> {
            Log.d(TAG, "showFloatWindow", "navigation list", "code", code);
            if (code == 0) {
                setNavigationItems(list);
            }
            FloatViewManager.getInstance().show();
        });
    }

    @Override
    public void hideFloatWindow() {
        if (!floatViewReady) {
            return;
        }
        // The hide tip is removed first, then the ball itself is dismissed.
        HideTipViewManager.getInstance().hide();
        FloatViewManager.getInstance().dismiss();
    }

    @Override
    public void hideMenu() {
        if (!floatViewReady) {
            return;
        }
        MenuViewManager.getInstance().hide();
    }

    /**
     * path is a navigation item id, optionally followed by "/" and a sub-page id. The navigation
     * list is fetched first when the menu has none yet (the ball may be off).
     */
    @Override
    public void notificationOpenUserCenter(final String path) {
        // Without a game activity nothing can host the menu, so the request is dropped, not
        // queued.
        if (path == null || AppManager.getIns().getCpActivity() == null) {
            return;
        }
        // A list already stored is reused even if it is empty; only a null list leads to a fetch.
        if (navigationItems != null) {
            MenuViewManager.getInstance().notificationOpenUserCenter(path);
            return;
        }
        // On a failed fetch the path is dropped and navigationItems stays null, so the next
        // notification fetches again.
        SdkHttpData.getInstance().getNavigationList((code, list) -> {
            if (code != 0) {
                Log.w(TAG, "notificationOpenUserCenter", "navigation list failed", "code", code);
                return;
            }
            setNavigationItems(list);
            MenuViewManager.getInstance().notificationOpenUserCenter(path);
        });
    }

    /**
     * Only the float ball follows the screen; an open menu is closed, since its place was worked
     * out for the old size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!floatViewReady) {
            return;
        }
        MenuViewManager.getInstance().hide();
        FloatViewManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * isNewTask starts the personal centre from the application (as the menu does); otherwise it
     * opens on top of the current activity, in its task.
     */
    @Override
    public void openPersonalCenter(boolean isNewTask) {
        // With no current activity there is nothing to start from, so the menu manager's path is
        // used even when isNewTask is false.
        Activity current = AppManager.getIns().getCurrActivity();
        if (isNewTask || current == null) {
            MenuViewManager.getInstance().startPersonalCenterActivity();
            return;
        }
        current.startActivity(new Intent(current, PersonalCenterActivity.class));
        // Portrait slides in from the bottom and landscape from the left. These pair with the
        // bottom-out and left-out exits that PersonalCenterWebActivity uses when it closes.
        if (!SdkInfo.get().isLandscape()) {
            current.overridePendingTransition(R.anim.jh_bottom_in, R.anim.jh_bottom_out);
        } else {
            current.overridePendingTransition(R.anim.jh_left_in, R.anim.jh_left_out);
        }
    }

    /**
     * The stored list is the marker that the menu has items, and the same reference goes to the
     * menu. A null list here would set navigationItems back to null, so notificationOpenUserCenter
     * would fetch again.
     */
    private void setNavigationItems(ArrayList<UserCenterItem> list) {
        navigationItems = list;
        MenuViewManager.getInstance().setItems(list);
    }
}
