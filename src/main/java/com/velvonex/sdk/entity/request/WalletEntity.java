/*
 * Wallet data, holding a total recharge amount and a status, which `toString` turns into unescaped
 * JSON with nulls omitted.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

// 钱包实体
public class WalletEntity {

    /**
     * Boxed `Double`, so it is null when "total_recharge" is absent; unboxing it without a check
     * throws.
     */
    @SerializedName("total_recharge")
    private Double totalRecharge;

    // 钱包开关
    @SerializedName("wallet_status")
    private int walletStatus;

    public Double getTotalRecharge() {
        return totalRecharge;
    }

    /**
     * Primitive `int`, so an absent "wallet_status" reads as 0.
     */
    public int getWalletStatus() {
        return walletStatus;
    }

    public void setTotalRecharge(Double totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public void setWalletStatus(int walletStatus) {
        this.walletStatus = walletStatus;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }
}
