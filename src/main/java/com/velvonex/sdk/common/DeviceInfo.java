/*
 * Builds device identifiers and the device descriptors sent with requests. There are two separate
 * ids. getDeviceUUID derives a UUID from the Android id and caches it in SPUtil. getDeviceId
 * prefixes an MD5 of the Google ad id, Huawei OAID or Android id with 1, 2 or 3 and caches it in a
 * private SharedPreferences file. Both ad ids are read from SPUtil, so setGoogleAdId, which
 * fetches them off the main thread, must finish before the first getDeviceId call for either to be
 * chosen. getDeviceInfoV2 and getDeviceInfoV3 combine these ids with screen, locale and network
 * data into JSONObjects.
 */
package com.velvonex.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.DeviceUtil;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.MD5Utils;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ThreadPoolUtils;
import com.velvonex.sdk.utils.TimeUtil;

import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfo {

    private static final String DEVICE_ID = "device_id";
    /**
     * Created on the first getInstance call. The constructor is public, but because the ids live
     * in preferences, every instance reads the same stored values.
     */
    private static DeviceInfo instance;
    /**
     * Compared with the computed UUID in getDeviceUUID; a match switches to the fallback id.
     */
    private final String UUIDERROR = "00000000-0000-0000-0000-000000000000";
    /**
     * Last id produced by createDeviceId or getDeviceId, and meaningful only after one of them has
     * run.
     */
    private String deviceId = "";

    public DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Takes the first non-empty source in the order Google ad id, Huawei OAID, Android id, and
     * prefixes its MD5 with 1, 2 or 3 to show which source was used. For example, an empty Google
     * id with a stored OAID gives "2" followed by the OAID hash.
     */
    private String createDeviceId() {
        if (!TextUtils.isEmpty(getGoogleAdId())) {
            deviceId = "1" + MD5Utils.getContentMD5(getGoogleAdId());
        } else if (!TextUtils.isEmpty(getHuaWeiOaId())) {
            deviceId = "2" + MD5Utils.getContentMD5(getHuaWeiOaId());
        } else {
            deviceId = "3" + MD5Utils.getContentMD5(DeviceUtil.getAndroidId());
        }
        return deviceId;
    }

    /**
     * Uses the stored id when present. Only when the stored value is empty does it create and save
     * a new one, so the source chosen then is kept even if an ad id becomes available later.
     */
    private String getDeviceId() {
        String did = getInternalStorageDeviceId();
        if (!TextUtils.isEmpty(did)) {
            deviceId = did;
        } else {
            did = createDeviceId();
            deviceId = did;
            setInternalStorageDeviceId(did);
        }
        return deviceId;
    }

    private String getInternalStorageDeviceId() {
        return AppManager.getIns().getContext().getSharedPreferences(DEVICE_ID, Context.MODE_PRIVATE)
                .getString(DEVICE_ID, "");
    }

    /**
     * apply writes asynchronously, but the deviceId field already holds the value for this
     * process.
     */
    private void setInternalStorageDeviceId(String deviceId) {
        SharedPreferences.Editor editor = AppManager.getIns().getContext().getSharedPreferences(DEVICE_ID,
                Context.MODE_PRIVATE).edit();
        editor.putString(DEVICE_ID, deviceId);
        editor.apply();
    }

    /**
     * Runs on the pool thread started by setGoogleAdId. It returns without storing on non-Huawei
     * devices, on null info, or when limit ad tracking is on, leaving any previously stored OAID
     * in place. Exceptions are logged and swallowed.
     */
    private void setHuaWeiOaId() {
        try {
            if (!DeviceUtil.isHuawei()) return;
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppManager.getIns().getContext());
            if (info == null || info.isLimitAdTrackingEnabled()) return;
            String huaweiOaId = info.getId();
            Log.d("huaweiOaId:" + huaweiOaId);
            SPUtil.putString("huawei_oa_id", huaweiOaId);
        } catch (Exception e) {
            Log.d("setHuaWeiOaId:" + e.getMessage());
        }
    }

    /**
     * 获取设备相关信息
     */
    public JSONObject getDeviceInfoV2() {
        // One try covers every put, so keys added before an exception stay in the returned object
        // and later keys are missing. For example, a getLocalLanguage value without a hyphen makes
        // split("-")[1] throw, so country is dropped while every key before it is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", getDeviceUUID());
            jsonObject.put("screen_height", DeviceUtil.getScreenHeight());
            jsonObject.put("screen_width", DeviceUtil.getScreenWidth());
            jsonObject.put("ios_idfa", "");
            jsonObject.put("android_imei", "");
            jsonObject.put("android_adv_id", getGoogleAdId());
            jsonObject.put("android_id", DeviceUtil.getAndroidId());
            jsonObject.put("device_name", DeviceUtil.getDeviceName());
            // Joins the API level and the release, so 33 and "13" give "33|13".
            jsonObject.put("os_ver", android.os.Build.VERSION.SDK_INT + "|" + android.os.Build.VERSION.RELEASE);
            jsonObject.put("sdk_ver", SdkInfo.get().getSdkVersion());
            jsonObject.put("package_name", ApkInfo.getPkgName());
            jsonObject.put("os_type", "android");
            jsonObject.put("net_type", 0);
            jsonObject.put("user_agent", "");
            jsonObject.put("language", StringUtil.getCompatLanguage());
            jsonObject.put("lang", StringUtil.getLocalLanguage().split("-")[0]);
            jsonObject.put("country", StringUtil.getLocalLanguage().split("-")[1]);
        } catch (Exception e) {
            Log.e("getDeviceInfoV2: " + e);
        }
        return jsonObject;
    }

    public JSONObject getDeviceInfoV3() {
        JSONObject jsonOBJ = new JSONObject();
        // Unlike V2, this uses getDeviceId for did rather than getDeviceUUID. The same
        // partial-result behaviour on exceptions applies.
        try {
            jsonOBJ.put("carrier", DeviceUtil.getSimCarrierIdName());
            jsonOBJ.put("jbk", DeviceUtil.isDeviceRooted());
            jsonOBJ.put("did", getDeviceId());
            jsonOBJ.put("tz", TimeUtil.getTimeZoneReplace());
            jsonOBJ.put("lang", StringUtil.getLocalLanguage());
            jsonOBJ.put("width", DeviceUtil.getScreenWidth());
            jsonOBJ.put("height", DeviceUtil.getScreenHeight());
            jsonOBJ.put("net", DeviceUtil.getNetworkState());
            jsonOBJ.put("model", DeviceUtil.getDeviceName());
            jsonOBJ.put("os", 1);
            jsonOBJ.put("osver", android.os.Build.VERSION.RELEASE);
            jsonOBJ.put("apil", android.os.Build.VERSION.SDK_INT);
            jsonOBJ.put("idfa", "");
            jsonOBJ.put("idfv", "");
            jsonOBJ.put("ip", DeviceUtil.getIPAddress(true));
            jsonOBJ.put("wifi", DeviceUtil.getWifiName());
            jsonOBJ.put("bssid", DeviceUtil.getBssid());
            jsonOBJ.put("brand", Build.BRAND);
            jsonOBJ.put("factory", Build.MANUFACTURER);
        } catch (Exception e) {
            Log.d("getDeviceInfoV3:" + e.getMessage());
        }
        return jsonOBJ;
    }

    /**
     * Computed once and cached in SPUtil under deviceUuid, and later calls return the cached
     * string. The most significant half comes from the Android id's hashCode. The least
     * significant half comes from the local deviceId, which holds the same constant on every call,
     * so only the Android id varies between devices.
     */
    public String getDeviceUUID() {
        Context mContext = AppManager.getIns().getContext();
        String deviceUuid = SPUtil.getString("deviceUuid");
        if (TextUtils.isEmpty(deviceUuid)) {
            try {
                // Concatenating with "" turns a null lookup into the text "null", which is why the
                // next check compares against that text; both cases fall back to a random UUID
                // string.
                String androidId = "" + Settings.System.getString(
                        mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(androidId) || "null".equals(androidId)) {
                    androidId = UUID.randomUUID().toString();
                }
                String deviceId = "";
                Log.d("androidId--" + androidId + "--DeviceId--" + deviceId + "--IMEI--");
                // The int hashes are widened with sign extension, so a negative hash fills the
                // upper 32 bits with ones and the shift-or yields that sign-extended value.
                UUID uuid = new UUID((long) androidId.hashCode(), ((long) deviceId.hashCode() << 32) | deviceId.hashCode());
                deviceUuid = uuid.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //如果获取的deviceUuid为null或UUIDERROR，则替换成Appsflyer ID
            if (TextUtils.isEmpty(deviceUuid) || UUIDERROR.equals(deviceUuid)) {
                deviceUuid = SPUtil.getString("appsflyer_uid");
            }
            SPUtil.putString("deviceUuid", deviceUuid);
        }
        Log.d("DeviceInfo deviceID: " + deviceUuid);
        return deviceUuid;
    }

    public String getGoogleAdId() {
        return SPUtil.getString("google_ad_id");
    }

    public String getHuaWeiOaId() {
        return SPUtil.getString("huawei_oa_id");
    }

    public void setGoogleAdId() {
        // Both lookups run one after another on a single pool thread, and setHuaWeiOaId runs
        // whatever the Google result. The Google id is stored only when limit ad tracking is off;
        // a null info throws inside the try and is logged.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(AppManager.getIns().getContext());
                    if (!info.isLimitAdTrackingEnabled()) {
                        String googleAdId = info.getId();
                        Log.d("GoogleAdId:" + googleAdId);
                        SPUtil.putString("google_ad_id", googleAdId);
                    }
                } catch (Exception e) {
                    Log.d("setGoogleAdId:" + e.getMessage());
                }
                setHuaWeiOaId();
            }
        });
    }
}
