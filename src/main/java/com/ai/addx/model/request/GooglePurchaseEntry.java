package com.ai.addx.model.request;

/**
 * Hands a Google Play purchase to the server to check and apply: the product (Play sku = the
 * app's product id), the purchase token and order id Play gave, and whether it is a subscription.
 */
public class GooglePurchaseEntry extends BaseEntry {

    private String productId;
    private String purchaseToken;
    private String orderId;
    private boolean subscription;

    public GooglePurchaseEntry() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }
}
