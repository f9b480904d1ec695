/*
 * Signs and packages a vivo payment. getSignature puts the app id and the order and role fields
 * into a map and signs it with Config.APP_KEY through VivoSignUtils. createPayInfo copies the same
 * fields, plus the signature and the openid, into a VivoPayInfo. Both read one OrderBean, so the
 * signed values are the values sent. Config must be filled before either method is called.
 */
package com.xl.lrbattle.vivo;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.xl.lrbattle.vivo.bean.OrderBean;
import com.xl.lrbattle.vivo.util.VivoSignUtils;

import java.util.HashMap;

public class VivoSign
{
    public static String getSignature(OrderBean orderBean) {
        // Keys are the field names used in the vivo signature; a HashMap keeps no order, so the
        // signing helper receives the pairs unordered.
        HashMap<String, String> vivoSignMap = new HashMap<>();
        vivoSignMap.put("appId", Config.APP_ID);
        vivoSignMap.put("cpOrderNumber", orderBean.getCpOrderNumber());
        vivoSignMap.put("extInfo", orderBean.getExtInfo());
        vivoSignMap.put("notifyUrl", orderBean.getNotifyUrl());
        vivoSignMap.put("orderAmount", orderBean.getOrderAmount());
        vivoSignMap.put("productDesc", orderBean.getProductDesc());
        vivoSignMap.put("productName", orderBean.getProductName());
        vivoSignMap.put("balance", orderBean.getRoleInfoBean().getBalance());
        vivoSignMap.put("vip", orderBean.getRoleInfoBean().getVip());
        vivoSignMap.put("level", orderBean.getRoleInfoBean().getLevel());
        vivoSignMap.put("party", orderBean.getRoleInfoBean().getParty());
        vivoSignMap.put("roleId", orderBean.getRoleInfoBean().getRoleId());
        vivoSignMap.put("roleName", orderBean.getRoleInfoBean().getRoleName());
        vivoSignMap.put("serverName", orderBean.getRoleInfoBean().getServerName());
        // The app key is used only as the signing key and is never put into the map.
        return VivoSignUtils.getVivoSign(vivoSignMap, Config.APP_KEY);
    }


    /**
     * Builder names differ from the map keys, e.g. vip goes to setVipLevel and level to
     * setRoleLevel. A field changed here must change in getSignature too, or the signature will
     * not match. The openId is set as extUid but is not part of the signature.
     */
    public static VivoPayInfo createPayInfo(String openId, OrderBean orderBean, String sign) {

        return new VivoPayInfo.Builder()
                .setAppId(Config.APP_ID).setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl()).setOrderAmount(orderBean.getOrderAmount())
                .setProductDesc(orderBean.getProductDesc()).setProductName(orderBean.getProductName())
                .setBalance(orderBean.getRoleInfoBean().getBalance()).setVipLevel(orderBean.getRoleInfoBean().getVip())
                .setRoleLevel(orderBean.getRoleInfoBean().getLevel()).setParty(orderBean.getRoleInfoBean().getParty())
                .setRoleId(orderBean.getRoleInfoBean().getRoleId()).setRoleName(orderBean.getRoleInfoBean().getRoleName())
                .setServerName(orderBean.getRoleInfoBean().getServerName()).setVivoSignature(sign)
                .setExtUid(openId)
                .build();
    }

}
