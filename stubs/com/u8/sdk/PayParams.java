/* Stand-in for the U8 platform SDK (com.u8.sdk), a sign-in and billing service that can't be had here. */
package com.u8.sdk;

/** An order the game hands to the SDK's pay. */
public class PayParams {
    private int buyNum;
    private int coinNum;
    private String extension;
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String payNotifyUrl;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public int getPrice() {
        return price;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    @Override
    public String toString() {
        return buyNum + " x " + productId + " (" + productName + ") for " + price + ", order " + extension + ", role " + roleId
                + " " + roleName + " lv " + roleLevel + " vip " + vip + ", coins " + coinNum + ", server " + serverId + " " + serverName;
    }
}
