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
    String productCount;
    /** currency_amount as the client sent it (minor units, e.g. "499"). */
    String amount;
    String currencyCode;
    String gameOrderId;
    String requestUrl;
    String channelId;
    String channelName;
    String roleId;
    String roleName;
    String serverId;
    String channelProductId;
    /** The decoded purchase data the client confirmed with (order/sdkNotify). */
    String purchaseData;
    final long createdAt = System.currentTimeMillis();

    Order(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSn() { return orderSn; }
    /** "created" or "paid". */
    public String getStatus() { return status; }
    public boolean isPaid() { return "paid".equals(status); }
    public String getUserId() { return userId; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getAmount() { return amount; }
    public String getCurrencyCode() { return currencyCode; }
    public String getGameOrderId() { return gameOrderId; }
    public String getChannelId() { return channelId; }
    public String getRoleId() { return roleId; }
    public String getServerId() { return serverId; }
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
