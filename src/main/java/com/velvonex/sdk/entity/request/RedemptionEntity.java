/*
 * Holds one string that Gson writes under the key code; only the constructor sets it.
 */
package com.velvonex.sdk.entity.request;

/**
 * An exchange code the player entered.
 */
public class RedemptionEntity {

    private String code;

    public RedemptionEntity(String code) {
        this.code = code;
    }
}
