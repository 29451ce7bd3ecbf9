/*
 * Holds one string that Gson writes under the key type; only the constructor sets it.
 */
package com.velvonex.sdk.entity.request;

/**
 * Which section of the user centre a request is about.
 */
public class OtherEntity {

    private String type;

    public OtherEntity(String type) {
        this.type = type;
    }
}
