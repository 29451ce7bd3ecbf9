package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * How the package pays: the store product id mapped to a game product, and whether payment goes
 * through the web payment page (webPayStatus not 0) at webPayUrl.
 */
public class PayWayEntity {

    @SerializedName("channel_product_id")
    private String channelProductId;

    @SerializedName("web_pay_status")
    private int webPayStatus;

    @SerializedName("web_pay_url")
    private String webPayUrl;

    public String getChannelProductId() {
        return channelProductId;
    }

    public int getWebPayStatus() {
        return webPayStatus;
    }

    public String getWebPayUrl() {
        return webPayUrl;
    }
}
