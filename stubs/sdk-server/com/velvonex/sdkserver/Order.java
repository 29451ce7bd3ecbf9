// Stand-in for the SDK server: one order as the server keeps it.
package com.velvonex.sdkserver;

/**
 * An order made by order/create (or by the web pay page). Status "created" until the store purchase is
 * confirmed (order/sdkNotify) or the wallet/web page paid it: then "paid".
 */
public class Order {
    final String orderSn;
    String status = "created";
    String userId;
    String productId;
    String productName;
    /** currency_amount as the client sent it (minor units, e.g. "499"). */
    String amount;
    String currencyCode;
    String gameOrderId;
    String requestUrl;
    String channelId;
    /** The decoded purchase data the client confirmed with (order/sdkNotify). */
    String purchaseData;

    Order(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSn() { return orderSn; }
    public boolean isPaid() { return "paid".equals(status); }
    public String getProductId() { return productId; }
    public String getPurchaseData() { return purchaseData; }

    double amountValue() {
        try {
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "Order{" + orderSn + " " + status + " " + productId + " " + amount + " " + currencyCode
                + " user " + userId + " channel " + channelId + "}";
    }
}
