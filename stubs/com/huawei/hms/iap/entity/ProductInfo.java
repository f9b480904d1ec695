/*
 * Stand-in for HMS in-app purchases' product details (Huawei HMS Core IAP; not served here). The
 * price is the currency symbol followed by the amount, e.g. "¥6.00".
 */
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final String productName;
    private final String productDesc;
    private final String price;
    private final String currency;

    public ProductInfo(String productId, String productName, String productDesc, String price, String currency) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
