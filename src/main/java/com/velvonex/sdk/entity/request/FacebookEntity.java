/*
 * Gson writes the single token field under temp_token. The no-argument constructor leaves it null.
 * AccountHttpData.reloginRequest uses the other constructor and passes the returned account's temp
 * token.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook part of a Facebook login request; the temp token is empty on auto-login.
 */
public class FacebookEntity {

    @SerializedName("temp_token")
    private String tempToken;

    public FacebookEntity() {
    }

    public FacebookEntity(String tempToken) {
        this.tempToken = tempToken;
    }
}
