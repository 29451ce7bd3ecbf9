/*
 * Carries one optional string that Gson writes under real_currency_code; it stays null until
 * setRealCurrencyCode is called.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.annotations.SerializedName;

/**
 * Extra payment data: the currency the store really charged in.
 */
public class ExtendEntity {

    @SerializedName("real_currency_code")
    private String realCurrencyCode;

    public void setRealCurrencyCode(String realCurrencyCode) {
        this.realCurrencyCode = realCurrencyCode;
    }
}
