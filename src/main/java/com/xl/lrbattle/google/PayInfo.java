/*
 * Serializable carrier of the order fields passed to the billing bridge for one payment.
 */
package com.xl.lrbattle.google;

import java.io.Serializable;

public class PayInfo implements Serializable{
    public String cporderid;//游戏订单号
    public String fpid; //商品ID
    public String price; //商品价格
    public String openid; //openid
    public String sign;
    public String  zoneid;
}
