/*
 * Payment-channel section of a request, turned into JSON by `toString`. The constructors fill the
 * id and optionally the name, while `products` is set separately. Gson leaves null fields out of
 * the output.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * 支付渠道
 */
public class PaymentsChannelEntity {

    @SerializedName("payments_channel_id")
    private String paymentsChannelId;

    @SerializedName("payments_channel_name")
    private String paymentsChannelName;

    private String products;

    public PaymentsChannelEntity() {}

    public PaymentsChannelEntity(String paymentsChannelId) {
        this.paymentsChannelId = paymentsChannelId;
    }

    public PaymentsChannelEntity(String paymentsChannelId, String paymentsChannelName) {
        this.paymentsChannelId = paymentsChannelId;
        this.paymentsChannelName = paymentsChannelName;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }
}
