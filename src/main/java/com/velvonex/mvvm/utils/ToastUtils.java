/*
 * Turns a resource id or text into a toast: the resource overloads resolve the string with the app
 * context, and all paths meet in show, which drops empty input and posts the toast.
 */
package com.velvonex.mvvm.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.utils.ThreadPoolUtils;

/**
 * Toasts from any thread, shown on the main thread with the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showLong(int resId) {
        showLong(AppManager.getIns().getContext().getString(resId));
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        showShort(AppManager.getIns().getContext().getString(resId));
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final String text, final int duration) {
        // Null or empty text, or no context yet, shows nothing and posts no work.
        if (TextUtils.isEmpty(text) || AppManager.getIns().getContext() == null) {
            return;
        }
        // The context is read again inside the posted task rather than captured.
        ThreadPoolUtils.runOnMainThread(() -> Toast.makeText(AppManager.getIns().getContext(), text, duration).show());
    }
}
