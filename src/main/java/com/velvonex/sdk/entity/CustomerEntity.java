package com.velvonex.sdk.entity;

/**
 * A page of customer-service messages (read by the customer module, not bundled in this build).
 */
public class CustomerEntity {
}
