package com.velvonex.sdk.entity;

/**
 * The account history the device uploaded earlier: the JSON list of its accounts.
 */
public class AccountHistoryResult {

    private String token;

    public String getToken() {
        return token;
    }
}
