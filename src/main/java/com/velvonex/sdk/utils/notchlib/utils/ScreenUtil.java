/*
 * Tells whether the application's current configuration is portrait; landscape and undefined
 * orientations both give false.
 */
package com.velvonex.sdk.utils.notchlib.utils;

import android.content.res.Configuration;

import com.velvonex.mvvm.base.AppManager;

/**
 * Screen helpers of the notch library.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static boolean isPortrait() {
        return AppManager.getIns().getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
