package com.velvonex.sdk.pay.utils;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * A Google Play purchase as the SDK hands it to its server: the channel data of an order
 * confirmation and of the pre-register reward is the URL-safe Base64 of this object's JSON (see
 * {@link Base64#encodeGooglePurchase(Purchase)}). The server sends that data back when it confirms
 * an order, and the client reads the purchase token from it to consume the purchase.
 * <p>
 * The field names are the JSON keys, and they follow Play's own purchase JSON so that the server
 * can check the purchase with Play as it is. Only purchaseState differs: it holds the SDK value
 * of {@link Purchase#getPurchaseState()} (1 purchased, 2 pending), not Play's raw wire value.
 */
public class VelvonexPurchase {

    private String orderId;
    private String packageName;
    /**
     * The first product of the purchase. The SDK sells one product per purchase.
     */
    private String productId;
    /**
     * Milliseconds since the epoch, as Play reports them.
     */
    private long purchaseTime;
    private int purchaseState;
    private String purchaseToken;
    private int quantity;
    /**
     * Whether Play had acknowledged the purchase when the snapshot was taken; the copy does not
     * change later.
     */
    private boolean acknowledged;
    /**
     * The user id, given to Play as the obfuscated account id when the billing flow starts.
     */
    private String obfuscatedAccountId;
    /**
     * The SDK order id (jhOrderId), given to Play as the obfuscated profile id, so the server can
     * find the order a purchase pays for.
     */
    private String obfuscatedProfileId;

    /**
     * For Gson.
     */
    public VelvonexPurchase() {
    }

    /**
     * Only classes in this package can call it; Base64 does so for both of its overloads.
     */
    VelvonexPurchase(Purchase purchase) {
        orderId = purchase.getOrderId();
        packageName = purchase.getPackageName();
        List<String> products = purchase.getProducts();
        // A null or empty product list gives "" rather than null, so productId always has a string
        // value.
        productId = products == null || products.isEmpty() ? "" : products.get(0);
        purchaseTime = purchase.getPurchaseTime();
        purchaseState = purchase.getPurchaseState();
        purchaseToken = purchase.getPurchaseToken();
        quantity = purchase.getQuantity();
        acknowledged = purchase.isAcknowledged();
        // Play leaves the identifiers out when the billing flow was started without them.
        if (purchase.getAccountIdentifiers() != null) {
            obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
