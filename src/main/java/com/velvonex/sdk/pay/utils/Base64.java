/*
 * Builds the channel data of a Google Play purchase. The purchase is copied into a
 * VelvonexPurchase, written as JSON with the SDK's Gson, and the UTF-8 bytes of that JSON are
 * Base64 encoded.
 */
package com.velvonex.sdk.pay.utils;

import com.android.billingclient.api.Purchase;
import com.velvonex.sdk.utils.GsonUtil;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a Google Play purchase as the channel data the SDK server takes. The receivers decode
 * it with android.util.Base64 URL_SAFE | NO_WRAP and parse the JSON into a
 * {@link VelvonexPurchase}, so the encoding is URL-safe and has no line breaks: it travels inside
 * JSON request bodies and may be put in a URL.
 */
public final class Base64 {

    /**
     * URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the whole result on one
     * line.
     */
    private static final int FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP;

    private Base64() {
    }

    public static String encodeGooglePurchase(Purchase purchase) {
        // Both overloads end here, so any change to the fields of VelvonexPurchase changes what
        // the server receives.
        String json = GsonUtil.gsonBuilder().toJson(new VelvonexPurchase(purchase));
        // The fully qualified name is needed because this class is itself named Base64.
        return android.util.Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /**
     * The same encoding for a purchase known only by its original JSON, so the server reads one
     * form whichever way the purchase reached the client.
     *
     * @throws JSONException if the text is not a purchase JSON object
     */
    public static String encodeGooglePurchase(String originalJson) throws JSONException {
        // Play's Purchase reads its own JSON (productId or productIds, the obfuscated ids, the
        // state), so both overloads map the keys the same way. The signature is not part of the
        // channel data.
        return encodeGooglePurchase(new Purchase(originalJson, ""));
    }
}
