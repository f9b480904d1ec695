/* Stand-in for IGAW commerce's product (see IgawCommon): the product the app reports, as given. */
package com.igaworks.commerce;

/**
 * create folds all its arguments into one space-separated text, which toString returns.
 */
public class IgawCommerceProductModel {

    private final String text;

    private IgawCommerceProductModel(String text) {
        this.text = text;
    }

    public static IgawCommerceProductModel create(String id, String name, double price, double discount, int quantity,
            IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category, IgawCommerceProductAttrModel attributes) {
        return new IgawCommerceProductModel(id + " " + name + " price=" + price + " discount=" + discount
                + " quantity=" + quantity + " " + currency + " " + category + " " + attributes);
    }

    @Override
    public String toString() {
        return text;
    }
}
