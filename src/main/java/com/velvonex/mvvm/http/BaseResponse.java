/*
 * Holds the server's reply envelope, filled by Gson through its fields, and turns it back into
 * JSON for web pages.
 */
package com.velvonex.mvvm.http;

import com.google.gson.GsonBuilder;

/**
 * The server's envelope: ret 0 is success, msg the server's message, content the payload.
 */
public class BaseResponse<T> {

    private int ret;
    private String msg;
    private T content;

    public T getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public boolean isOk() {
        return ret == 0;
    }

    /**
     * The envelope as JSON, as web pages receive it.
     */
    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls keeps a null content or msg as an explicit null, and disableHtmlEscaping
        // leaves characters such as < and = unescaped in the text.
        return gsonBuilder.disableHtmlEscaping().serializeNulls().create().toJson(this);
    }
}
