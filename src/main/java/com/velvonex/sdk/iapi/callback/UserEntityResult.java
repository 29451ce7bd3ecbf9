/*
 * Carries the outcome of a login flow to the game. The message-only constructor leaves statusCode
 * at 0 and userEntity null, so those are the values a caller reads in that case. toString gives
 * the JSON form of the whole object.
 */
package com.velvonex.sdk.iapi.callback;

import com.google.gson.GsonBuilder;
import com.velvonex.sdk.database.entity.UserEntity;

/**
 * Account result handed to login callbacks: the status code the flow ended with, the server
 * message and the account it returned.
 */
public class UserEntityResult {

    private int statusCode;
    private String message;
    private UserEntity userEntity;

    /**
     * Only the message is set; the status code keeps the int default 0.
     */
    public UserEntityResult(String message) {
        this.message = message;
    }

    public UserEntityResult(int statusCode, String message, UserEntity userEntity) {
        this.statusCode = statusCode;
        this.message = message;
        this.userEntity = userEntity;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    @Override
    public String toString() {
        // A fresh Gson with HTML escaping disabled keeps characters such as < and = literal. Gson
        // omits null fields by default, so a message-only result has no userEntity key.
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }
}
