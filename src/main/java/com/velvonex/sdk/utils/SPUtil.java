package com.velvonex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvonex.mvvm.base.AppManager;

/**
 * The SDK's SharedPreferences file. Getters without a default give false, 0 or "".
 */
public final class SPUtil {

    private static final String FILE_NAME = "velvonex_sdk";

    private SPUtil() {
    }

    private static SharedPreferences sp() {
        return AppManager.getIns().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static float getFloat(String key) {
        return sp().getFloat(key, 0f);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
