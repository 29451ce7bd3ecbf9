/*
 * Process-wide store of SDK configuration: version, UI colors, logos, float-ball visibility, login
 * and terms configs, and screen size set by other code, plus keys read on demand from the app's
 * manifest meta-data. Setters hold values in memory only, so values last for the process and stay
 * empty until something sets them. Color and config getters substitute defaults when nothing is
 * set. The manifest readers return a fixed fallback when the key is missing or the package lookup
 * throws.
 */
package com.velvonex.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.entity.InitEntity;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;

public class SdkInfo {

    /**
     * sdk版本号
     */
    private static final String SDK_VERSION = "9.4.9";
    private static final String AF_CHANNEL = "CHANNEL";
    /**
     * Created without locking on the first get call.
     */
    private static SdkInfo instance;
    private String SecondaryColor;

    private String mainColor;
    /**
     * Defaults to shown, and isShowFloatView combines it with isDragHideBall.
     */
    private boolean isShowFloatView = true;
    private int mScreenHeight;
    private int mScreenWidth;
    private String afChannel;
    private String mIronSourceAppKey;
    private String logoUrl;
    private String floatLogoUrl;
    private String identityUrl;
    private String rewardedVideoAdUnitId;
    private boolean isLandscape; // 是否是横屏
    private boolean isDragHideBall; //是否拖动至隐藏区
    private boolean isOpenCustomer; //是否启用客服系统
    private boolean realNameAuthSwitch; // 实名认证开关
    private InitEntity.LoginConfig loginConfig;
    private InitEntity.TermAgreementConfig termAgreementConfig;

    public static SdkInfo get() {
        if (null == instance) {
            instance = new SdkInfo();
        }
        return instance;
    }

    /**
     * Cached after the first non-empty read of the CHANNEL meta-data key; an empty result is read
     * again on the next call.
     */
    public String getAFChannel() {
        if (TextUtils.isEmpty(afChannel)) {
            afChannel = ApkInfo.getStringMetaData(AF_CHANNEL);
        }
        return afChannel;
    }

    /**
     * Read fresh on each call with no caching. Returns "" when meta-data is absent, the key is
     * missing, or the package lookup throws.
     */
    public String getAdmobAppId() {
        try {
            Context context = AppManager.getIns().getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (metaData != null && metaData.containsKey("com.google.android.gms.ads.APPLICATION_ID")) {
                return metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            }
        } catch (Exception e) {
            Log.e("getAdmobAppId error:" + e);
        }
        return "";
    }

    public String getFloatLogoUrl() {
        return floatLogoUrl;
    }

    public String getIronSourceAppKey() {
        return mIronSourceAppKey;
    }

    public String getIdentityUrl() {
        return identityUrl;
    }

    /**
     * Lazily creates an empty LoginConfig so callers never receive null. Passing null to
     * setLoginConfig brings this default back on the next call.
     */
    public InitEntity.LoginConfig getLoginConfig() {
        if (loginConfig == null) {
            loginConfig = new InitEntity.LoginConfig();
        }
        return loginConfig;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Falls back to the default when the color is unset or empty, and stores it so later calls
     * return it directly.
     */
    public String getMainColor() {
        if (TextUtils.isEmpty(mainColor)) {
            mainColor = "#ffc700";
        }
        return mainColor;
    }

    public String getMainPressColor() {
        // Puts 80 as the alpha digits in front of the main color's hex, so the default "#ffc700"
        // gives "#80ffc700".
        return "#" + 80 + getMainColor().replace("#", "");
    }

    /**
     * Unlike the other meta-data readers, falls back to "1" rather than "" when the key is missing
     * or the lookup fails.
     */
    public String getMaxAdKey() {
        try {
            Context context = AppManager.getIns().getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (metaData != null && metaData.containsKey("jh_applovin_sdk_key")) {
                return metaData.getString("jh_applovin_sdk_key");
            }
        } catch (Exception e) {
            Log.e("getMaxAdKey error:" + e);
        }
        return "1";
    }

    public String getRewardedVideoAdUnitId() {
        return rewardedVideoAdUnitId;
    }

    /**
     * Read from meta-data on every call, returning "" when the key is absent or the lookup throws.
     */
    public String getSDKDomain() {
        try {
            Context context = AppManager.getIns().getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (metaData != null && metaData.containsKey("velvonex_sdk_domain")) {
                return metaData.getString("velvonex_sdk_domain");
            }
        } catch (Exception e) {
            Log.e("getSDKDomain error:" + e);
        }
        return "";
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getSecondaryColor() {
        // Same fallback-and-store rule as getMainColor, with its own default.
        if (TextUtils.isEmpty(SecondaryColor)) {
            SecondaryColor = "#39A1FF";
        }
        return SecondaryColor;
    }

    public InitEntity.TermAgreementConfig getTermAgreementConfig() {
        // Same lazy default as getLoginConfig: a null value is replaced by a new empty config.
        if (termAgreementConfig == null) {
            termAgreementConfig = new InitEntity.TermAgreementConfig();
        }
        return termAgreementConfig;
    }

    /**
     * Accepts any meta-data type by turning it into text. A Boolean true or the string "true" in
     * any case gives true, and any other value gives false. A missing key or a failed lookup gives
     * true.
     */
    public boolean isAutoRepay() {
        try {
            Context context = AppManager.getIns().getContext();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            if (metaData != null && metaData.containsKey("velvonex_auto_repay")) {
                Object isAutoRepay = metaData.get("velvonex_auto_repay");
                return Boolean.parseBoolean(String.valueOf(isAutoRepay));
            }
        } catch (Exception e) {
            Log.e("isAutoRepay error:" + e);
        }
        return true;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public boolean isOpenCustomer() {
        return isOpenCustomer;
    }

    public boolean isRealNameAuthSwitch() {
        return realNameAuthSwitch;
    }

    /**
     * Shown only when enabled and not dragged into the hide area; either flag on its own hides the
     * ball.
     */
    public boolean isShowFloatView() {
        if (isShowFloatView && !isDragHideBall)
            return true;
        else
            return false;
    }

    public void setDragHideBall(boolean dragHideBall) {
        isDragHideBall = dragHideBall;
    }

    public void setFloatLogoUrl(String floatLogoUrl) {
        this.floatLogoUrl = floatLogoUrl;
    }

    public void setIronSourceAppKey(String ironSourceAppKey) {
        this.mIronSourceAppKey = ironSourceAppKey;
    }

    public void setIdentityUrl(String identityUrl) {
        this.identityUrl = identityUrl;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setLoginConfig(InitEntity.LoginConfig config) {
        this.loginConfig = config;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public void setOpenCustomer(boolean openCustomer) {
        isOpenCustomer = openCustomer;
    }

    public void setRealNameAuthSwitch(boolean realNameAuthSwitch) {
        this.realNameAuthSwitch = realNameAuthSwitch;
    }

    public void setRewardedVideoAdUnitId(String rewardedVideoAdUnitId) {
        this.rewardedVideoAdUnitId = rewardedVideoAdUnitId;
    }

    /**
     * Screen size is not measured here, so it stays 0 until a caller sets it.
     */
    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setSecondaryColor(String secondaryColor) {
        SecondaryColor = secondaryColor;
    }

    public void setShowFloatView(boolean showFloatView) {
        isShowFloatView = showFloatView;
    }

    public void setTermAgreementConfig(InitEntity.TermAgreementConfig termAgreementConfig) {
        this.termAgreementConfig = termAgreementConfig;
    }
}
