/*
 * The constructor sets only jh_order_id for the request. order_sn has no setter, so only Gson can
 * fill it, when it reads an answer into this type.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * An SDK order: sent with the SDK order id, answered with the order serial number.
 */
public class OrderEntity {

    @SerializedName("jh_order_id")
    private String jhOrderId;

    @SerializedName("order_sn")
    private String orderSn;

    public OrderEntity(String jhOrderId) {
        this.jhOrderId = jhOrderId;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
