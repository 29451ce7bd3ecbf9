/*
 * Holds one string that Gson writes under the key channel_data; the constructor sets it and there
 * is no setter, so the value cannot be replaced afterwards.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * The store's purchase data sent with an order confirmation.
 */
public class ChannelProductEntity {

    @SerializedName("channel_data")
    private String channelData;

    public ChannelProductEntity(String channelData) {
        this.channelData = channelData;
    }

    public String getChannelData() {
        return channelData;
    }
}
