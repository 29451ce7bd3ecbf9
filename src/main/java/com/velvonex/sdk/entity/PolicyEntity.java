package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One policy page of the terms configuration: its name, the name shown and its address.
 */
public class PolicyEntity {

    private String name;

    @SerializedName("display_name")
    private String displayName;

    private String url;

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
