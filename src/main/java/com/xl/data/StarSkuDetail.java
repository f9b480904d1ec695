/*
 * Describes one store product and converts it to a JSONObject or a HashMap with the same seven
 * keys, each equal to its field name. The getters and setters give bean-style access to the same
 * public fields.
 */
package com.xl.data;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSkuDetail {

    public String fpid; //商品id
    public String storeFpid; //移动商店商品id
    public String price_info;
    public String price;    //价格
    public String productName;  //商品名称
    public String productInfo;  //商品描述
    public String currency;  //当地货币

    /**
     * JSONObject.put removes the key when the value is null, so unset fields are absent from the
     * JSON, while toHashMap keeps them as null entries.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fpid", fpid);
            jsonObject.put("storeFpid", storeFpid);
            jsonObject.put("price_info", price_info);
            jsonObject.put("price", price);
            jsonObject.put("productName", productName);
            jsonObject.put("productInfo", productInfo);
            jsonObject.put("currency", currency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Raw HashMap with String keys and String values; all seven keys are always present, even when
     * their values are null.
     */
    public HashMap toHashMap() {
        HashMap map = new HashMap();
        map.put("fpid", fpid);
        map.put("storeFpid", storeFpid);
        map.put("price_info", price_info);
        map.put("price", price);
        map.put("productName", productName);
        map.put("productInfo", productInfo);
        map.put("currency", currency);
        return map;
    }

    public String getFpid() {
        return fpid;
    }

    public void setFpid(String fpid) {
        this.fpid = fpid;
    }

    public String getStoreFpid() {
        return storeFpid;
    }

    public void setStoreFpid(String storeFpid) {
        this.storeFpid = storeFpid;
    }

    public String getPrice_info() {
        return price_info;
    }

    public void setPrice_info(String price_info) {
        this.price_info = price_info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
