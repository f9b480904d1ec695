/*
 * Stand-in for ONE store IAP's product detail (the ONE store IAP SDK is not served here): a
 * product and its price in won.
 */
package com.onestore.iap.api;

public class ProductDetail {

    private final String productId;
    private final String price;

    ProductDetail(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return productId + " " + price;
    }
}
