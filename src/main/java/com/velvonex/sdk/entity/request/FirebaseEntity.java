/*
 * One event, whose item_id and params are fixed by the constructor, while action is set
 * afterwards. params and action keep their field names as JSON keys, and action stays null until
 * setAction runs.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * A Firebase event copied to the SDK server, tagged "login_before" or "login_after".
 */
public class FirebaseEntity {

    @SerializedName("item_id")
    private String itemId;

    private String params;

    private String action;

    public FirebaseEntity(String itemId, String params) {
        this.itemId = itemId;
        this.params = params;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
