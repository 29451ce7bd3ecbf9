package com.velvonex.mvvm.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvonex.mvvm.base.AppManager;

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
        if (TextUtils.isEmpty(text) || AppManager.getIns().getContext() == null) {
            return;
        }
        Runnable toast = () -> Toast.makeText(AppManager.getIns().getContext(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
