/*
 * Ties each payment platform to its id, its label and the class name of its IPay implementation.
 * Moving GOOGLE below HUAWEI would change which module PayManager picks when both are bundled.
 */
package com.velvonex.sdk.pay;

/**
 * The payment modules, by pay platform id, label and IPay class name. PayManager takes the first
 * one, in this order, whose class is bundled.
 */
public enum ThirdPayType {
    GOOGLE(1, "google", "com.velvonex.sdk.pay.GooglePlayPay"),
    HUAWEI(2, "huawei", "com.velvonex.sdk.pay.HuaweiPay");

    private final int id;
    private final String name;
    private final String className;

    ThirdPayType(int id, String name, String className) {
        this.id = id;
        this.name = name;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
