/*
 * Stand-in for Xiaomi's GetApps install-referrer API (com.miui.referrer, not served here): the
 * referrer a connected GetApps store reports. With no GetApps on this device none is ever made.
 */
package com.miui.referrer.api;

public abstract class GetAppsReferrerDetails {

    public abstract long getInstallBeginTimestampSeconds();

    public abstract long getInstallBeginTimestampServerSeconds();

    public abstract String getInstallReferrer();

    public abstract String getInstallVersion();

    public abstract long getReferrerClickTimestampSeconds();

    public abstract long getReferrerClickTimestampServerSeconds();
}
