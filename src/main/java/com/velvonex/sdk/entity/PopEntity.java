package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A message tip the server lists for the user. type: 1 image, 2 text, 3 queue, 4 game rating, 5
 * bind-account prompt. Entries with status 0 or 3 are not shown.
 */
public class PopEntity {

    private int id;

    private int type;

    private int status;

    private Content content;

    public Content getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    /**
     * What the tip shows: a title and text, an image with the link it opens, the queue position,
     * or the bind types it asks for.
     */
    public static class Content {

        private String title;

        private String text;

        private String image;

        @SerializedName("jump_link")
        private String jumpLink;

        @SerializedName("queue_number")
        private int queueNumber;

        @SerializedName("bind_list")
        private List<String> bindList;

        public List<String> getBindList() {
            return bindList;
        }

        public String getImage() {
            return image;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public int getQueueNumber() {
            return queueNumber;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }
    }
}
