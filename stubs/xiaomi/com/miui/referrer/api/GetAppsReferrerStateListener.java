/*
 * Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer, not served here), which
 * the served AppsFlyer SDK links against. GetApps is not on this device.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);
}
