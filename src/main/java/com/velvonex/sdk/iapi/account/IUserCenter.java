/*
 * Describes the user-centre module: init prepares it, the show and hide methods toggle its float
 * window and menu, and configuration changes are passed through.
 */
package com.velvonex.sdk.iapi.account;

import android.content.res.Configuration;

/**
 * The user-centre module (float ball, menu, personal centre), created by class name.
 */
public interface IUserCenter {
    void hideFloatWindow();

    void hideMenu();

    void init();

    void notificationOpenUserCenter(String path);

    void onConfigurationChanged(Configuration newConfig);

    void openPersonalCenter(boolean isNewTask);

    void showFloatWindow();
}
