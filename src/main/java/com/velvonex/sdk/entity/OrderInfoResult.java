package com.velvonex.sdk.entity;

import com.velvonex.sdk.entity.request.OrderEntity;

/**
 * The answer to an order request: the order the server created.
 */
public class OrderInfoResult {

    private OrderEntity order;

    public OrderEntity getOrder() {
        return order;
    }
}
