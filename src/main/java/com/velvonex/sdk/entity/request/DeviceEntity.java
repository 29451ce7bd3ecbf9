/*
 * Builds the device part of a request by reading two DeviceInfo JSON dumps back into generic maps,
 * so that Gson writes them as nested objects under device_info and device_ext. create() is the
 * only code that fills the two fields. toString() renders the whole entity with its own Gson,
 * which leaves HTML characters unescaped.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.velvonex.sdk.common.DeviceInfo;
import com.velvonex.sdk.utils.GsonUtil;

import java.util.Map;

/**
 * The device section of a request: the device description and its extended fingerprint, captured
 * when create() runs.
 */
public class DeviceEntity {

    @SerializedName("device_info")
    private Map<String, Object> deviceInfo;

    @SerializedName("device_ext")
    private Map<String, Object> deviceExt;

    /**
     * Each dump is turned into text with toString() and parsed by GsonUtil's Gson into Map<String,
     * Object>, so it must be JSON object text. Gson reads untyped numbers as Double, so an integer
     * 5 in the dump comes back as 5.0 when it is written again.
     */
    public static DeviceEntity create() {
        DeviceEntity entity = new DeviceEntity();
        entity.deviceInfo = GsonUtil.gsonBuilder().fromJson(DeviceInfo.getInstance().getDeviceInfoV2().toString(),
                new TypeToken<Map<String, Object>>() { }.getType());
        entity.deviceExt = GsonUtil.gsonBuilder().fromJson(DeviceInfo.getInstance().getDeviceInfoV3().toString(),
                new TypeToken<Map<String, Object>>() { }.getType());
        return entity;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }
}
