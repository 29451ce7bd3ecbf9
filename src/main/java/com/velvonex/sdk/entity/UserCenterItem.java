package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;
import com.velvonex.sdk.utils.StringUtil;

import java.io.Serializable;

/**
 * An entry of the float menu or of the personal centre. Server entries come with a title; local
 * entries are built from an icon and a title resource, and the title is resolved when built.
 */
public class UserCenterItem implements Serializable {

    private String id;

    /**
     * 1 is an SDK built-in entry; other types open their jump link.
     */
    private int type;

    @SerializedName("item_identifier")
    private String itemIdentifier;

    @SerializedName("item_mark")
    private String itemMark;

    private String title;

    private String icon;

    @SerializedName("jump_link")
    private String jumpLink;

    private Integer iconResId;

    public UserCenterItem() {
    }

    public UserCenterItem(int iconResId, int titleResId, String itemMark) {
        this.iconResId = iconResId;
        this.title = StringUtil.getString(titleResId);
        this.itemMark = itemMark;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public String getId() {
        return id;
    }

    public String getItemIdentifier() {
        return itemIdentifier;
    }

    public String getItemMark() {
        return itemMark;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemIdentifier(String itemIdentifier) {
        this.itemIdentifier = itemIdentifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
