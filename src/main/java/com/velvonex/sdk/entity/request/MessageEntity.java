/*
 * Both fields are boxed Integers, so an unset one stays null rather than 0. The int constructor
 * fills only position, and setTipsMessageId fills only tips_message_id, so each form carries one
 * field.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * Message tips: where they are asked for (position), or which one a status report is about.
 */
public class MessageEntity {

    private Integer position;

    @SerializedName("tips_message_id")
    private Integer tipsMessageId;

    public MessageEntity() {
    }

    public MessageEntity(int position) {
        this.position = position;
    }

    public void setTipsMessageId(int tipsMessageId) {
        this.tipsMessageId = tipsMessageId;
    }
}
