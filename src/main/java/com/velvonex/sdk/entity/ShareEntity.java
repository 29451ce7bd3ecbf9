package com.velvonex.sdk.entity;

/**
 * What a share of the given id shows.
 */
public class ShareEntity {

    private String title;

    private String content;

    private String link;

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
