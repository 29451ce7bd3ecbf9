package com.velvonex.sdk.entity;

/**
 * A customer-service message state (read by the customer module, not bundled in this build).
 */
public class CustomerMsgEntity {
}
