package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The pre-register reward the server granted: the purchase token to consume and what was given.
 */
public class GoogleRewardBean {

    private String token;

    @SerializedName("reward_content")
    private String rewardContent;

    public String getRewardContent() {
        return rewardContent;
    }

    public String getToken() {
        return token;
    }
}
