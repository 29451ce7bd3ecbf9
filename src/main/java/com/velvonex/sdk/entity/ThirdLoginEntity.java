package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A third-party account bound to the user: the platform and the nickname there.
 */
public class ThirdLoginEntity {

    @SerializedName("user_from")
    private String userFrom;

    @SerializedName("nick_name")
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public String getUserFrom() {
        return userFrom;
    }
}
