package com.velvonex.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The SDK's shared Gson: HTML escaping off, like the request bodies.
 */
public final class GsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtil() {
    }

    public static Gson gsonBuilder() {
        return GSON;
    }
}
