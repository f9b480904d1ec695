/*
 * Stand-in for the Feiyu game report SDK's pay report (amount in fen): the values the game sets.
 */
package com.stars.gamereport2.bean;

public class FYGPayInfo {
    public String amount, goodsId, orderId, sandbox;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    @Override
    public String toString() {
        return "amount=" + amount + ", goodsId=" + goodsId + ", orderId=" + orderId + ", sandbox=" + sandbox;
    }
}
