/*
 * Carries a purchase's product and order fields under the snake_case JSON keys named by
 * @SerializedName, filled through setters and read through getters. Every field but payPlatform is
 * a String, so unset ones are null and Gson leaves them out. The int payPlatform is always
 * written, as 0 when never set.
 */
package com.velvonex.sdk.entity;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The product the game pays for, sent as the "game_product" section of a request. The currency
 * amount is a string as the game hands it over.
 */
public class PayEntity implements Serializable {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_count")
    private String productCount;

    @SerializedName("game_order_id")
    private String gameOrderId;

    @SerializedName("jh_order_id")
    private String jhOrderId;

    @SerializedName("currency_amount")
    private String currencyAmount;

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("real_currency_code")
    private String realCurrencyCode;

    private String rate;

    @SerializedName("cash_back")
    private String cashBack;

    /**
     * Has a setter but no getter; because Gson reads fields directly, a set value still appears
     * under request_url in any JSON Gson writes from this object.
     */
    @SerializedName("request_url")
    private String requestUrl;

    /**
     * Read as an int, so a non-numeric pay_platform value makes Gson fail to parse the whole
     * object.
     */
    @SerializedName("pay_platform")
    private int payPlatform;

    public String getCashBack() {
        return cashBack;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getJhOrderId() {
        return jhOrderId;
    }

    public int getPayPlatform() {
        return payPlatform;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRate() {
        return rate;
    }

    public String getRealCurrencyCode() {
        return realCurrencyCode;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setJhOrderId(String jhOrderId) {
        this.jhOrderId = jhOrderId;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRealCurrencyCode(String realCurrencyCode) {
        this.realCurrencyCode = realCurrencyCode;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public String toString() {
        // Serializes with a fresh Gson and HTML escaping off. For example, a PayEntity with only
        // productId p1 set prints {"product_id":"p1","pay_platform":0}: null strings are dropped
        // but the int is not.
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }
}
