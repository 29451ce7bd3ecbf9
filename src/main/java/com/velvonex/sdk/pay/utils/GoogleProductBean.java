/*
 * A plain data holder that is filled through its setters and read by the game as JSON. toString
 * serializes the fields with the SDK's Gson, so the field names are the keys the game sees.
 */
package com.velvonex.sdk.pay.utils;

import com.velvonex.sdk.utils.GsonUtil;

/**
 * One in-app product as the game gets it from PayManager.getSkuDetails: Play's product details
 * plus the display price the SDK prepares (currency symbols swapped in, a trailing ".00" cut).
 */
public class GoogleProductBean {

    private String productId;
    private String productName;
    private String productDesc;
    private String productType;
    private String title;
    /**
     * The display price, e.g. "NT$30" or "$0.99".
     */
    private String price;
    /**
     * ISO 4217 code of the price, e.g. "USD".
     */
    private String priceCurrencyCode;
    /**
     * The price in millionths of the currency unit: 0.99 is 990000.
     */
    private long priceAmountMicros;

    /**
     * The only getter; the other fields reach the game only through the JSON from toString.
     */
    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * Takes text that is already formatted. Nothing here swaps currency symbols or cuts ".00", so
     * the caller must do that first.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The JSON object GooglePlayPay hands to the game (it parses this text with JSONObject).
     */
    @Override
    public String toString() {
        // Builds the text on each call, so it reflects every setter called so far.
        return GsonUtil.gsonBuilder().toJson(this);
    }
}
