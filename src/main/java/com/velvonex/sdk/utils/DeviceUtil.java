package com.velvonex.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velvonex.mvvm.base.AppManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device the requests describe.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    private static Context context() {
        return AppManager.getIns().getContext();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getBssid() {
        WifiInfo info = getWifiInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The first non-loopback address of the device, IPv4 or IPv6 as asked; "" when none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 == isIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("getIPAddress:" + e.getMessage());
        }
        return "";
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 mobile, 3 another transport.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkState() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (capabilities == null) {
                return 0;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 1;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 2;
            }
            return 3;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static String getSimCarrierIdName() {
        try {
            TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            CharSequence name = manager.getSimCarrierIdName();
            return name == null ? "" : name.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getWifiName() {
        WifiInfo info = getWifiInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    private static WifiInfo getWifiInfo() {
        try {
            WifiManager manager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isDeviceRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }
}
