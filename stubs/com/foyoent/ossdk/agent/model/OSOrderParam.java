/* Stand-in for the Foyo SDK's order (see com.foyoent.ossdk.agent.FoyoOSSDK): the setters the channel calls. */
package com.foyoent.ossdk.agent.model;

public class OSOrderParam {
    private String ext, goodsId, goodsName, goodsPrice, roleId, roleName, sId, cpOrderId;

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    @Override
    public String toString() {
        return "order " + cpOrderId + " (ext " + ext + "): " + goodsId + " \"" + goodsName + "\" " + goodsPrice
                + " for role " + roleId + " \"" + roleName + "\" on server " + sId;
    }
}
