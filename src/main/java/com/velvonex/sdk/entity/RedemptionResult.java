package com.velvonex.sdk.entity;

/**
 * The answer to an exchange code: what the code gave.
 */
public class RedemptionResult {

    private String msg;

    private String reward;

    public String getMsg() {
        return msg;
    }

    public String getReward() {
        return reward;
    }
}
