package com.ai.addx.model;

/**
 * A cloud-storage product on sale. productType 0 is a one-time purchase, 1 a subscription, 2 an
 * upgrade from the current plan; month is its length as shown; order sorts the products.
 */
public class ProductBean implements JsonBean {

    private int productId;
    private int productType;
    private String month;
    private String currency;
    private String currentPrice;
    private int order;

    public ProductBean() {
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
