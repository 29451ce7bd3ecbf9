/*
 * Resolves each SDK setting by reading one application meta-data key through the package manager;
 * the named getters only supply their key, and each call reads the manifest again rather than
 * caching.
 */
package com.velvonex.sdk.configuration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.utils.Log;

/**
 * The package's SDK settings, read from the manifest meta-data the same way SdkInfo reads its
 * own: the app id, the channel, the signing secret, the analytics keys and the package currency.
 * A missing entry reads as "".
 */
public class CoreConfig {

    /**
     * Created on the first getInstance call; the class keeps no other state.
     */
    private static CoreConfig instance;

    private CoreConfig() {
    }

    public static CoreConfig getInstance() {
        if (instance == null) {
            instance = new CoreConfig();
        }
        return instance;
    }

    public String getAppId() {
        return getMetaData("velvonex_app_id");
    }

    public String getAppsFlyerKey() {
        return getMetaData("velvonex_appsflyer_key");
    }

    public String getPackageCurrencyCode() {
        return getMetaData("velvonex_currency_code");
    }

    public String getPaySign() {
        return getMetaData("velvonex_pay_sign");
    }

    public String getTtAppId() {
        return getMetaData("velvonex_tt_app_id");
    }

    public String getVelvonexChannel() {
        return getMetaData("velvonex_channel");
    }

    /**
     * One manifest meta-data value as text; "" when it is missing.
     */
    public String getMetaData(String key) {
        try {
            // A null context, before AppManager is initialised, throws inside the try and ends in
            // the "" fallback after logging.
            Context context = AppManager.getIns().getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            // Read as Object, so a number-looking value such as an app id comes back as text too.
            if (metaData != null && metaData.containsKey(key)) {
                // Example: android:value="123456" is stored as an Integer and returned as
                // "123456", and "true" comes back as "true" from a Boolean.
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // Any failure, including an unknown package name, is logged with its key and the value
            // reads as "".
            Log.e("CoreConfig " + key + " error:" + e);
        }
        return "";
    }
}
