/*
 * Routes the game's StarSDK login, logout, payment and role-data hooks to FoyoOSSDK. It copies
 * fields from the base class's payInfo and extendInfo into the SDK's order and role models.
 * Results come back through the listeners registered in UnityPlayerActivity, not here.
 */
package com.xl.lrbattle.foyoea;

import com.foyoent.ossdk.agent.FoyoOSSDK;
import com.foyoent.ossdk.agent.model.FyosRoleInfo;
import com.foyoent.ossdk.agent.model.OSOrderParam;
import com.xl.lrbattle.StarSDK;

public class StarSDK_foyoea extends StarSDK {

    @Override
    protected void OnLoginHandlerByType(String type) {
        FoyoOSSDK.getInstance().login(currentActivity);
    }

    @Override
    protected void OnLogoutHandler() {
        // Logout is carried out as the SDK's account switch.
        FoyoOSSDK.getInstance().switchAccount(currentActivity);
    }

    @Override
    protected void OnPayHandler() {
         OSOrderParam osOrderParam = new OSOrderParam();
         // cporderid fills both the ext field and the CP order id.
         osOrderParam.setExt(payInfo.cporderid);
         osOrderParam.setGoodsId(payInfo.fpid);
         osOrderParam.setGoodsName(payInfo.productName);
         osOrderParam.setGoodsPrice(payInfo.price);
         osOrderParam.setRoleId(payInfo.userId);
         osOrderParam.setRoleName(payInfo.userName);
         osOrderParam.setsId(payInfo.userServerId);
         osOrderParam.setCpOrderId(payInfo.cporderid);
        FoyoOSSDK.getInstance().pay(osOrderParam);
    }

    @Override
    protected void OnSubmitExtendDataHandler() {
        FyosRoleInfo roleInfo = new FyosRoleInfo();
        roleInfo.roleId = extendInfo.userId;
        roleInfo.roleName = extendInfo.userName;
        roleInfo.roleCreateTime = extendInfo.userCreateT;
        roleInfo.roleLevel = extendInfo.userLv;
        roleInfo.roleVipLevel = extendInfo.userVipLv;
        roleInfo.serverId  = extendInfo.userServerId;
        roleInfo.serverName = extendInfo.userServerName;
        String type = extendInfo.type;
        // Maps the game's event names to the SDK's role event codes: enter game is 11, create role
        // is 10 and level up is 12. Any other name leaves type at FyosRoleInfo's default.
        // extendInfo.type must be non-null.
        if (type.equals("Type_EnterGame"))
        {
            roleInfo.type = 11;
        }
        else if (type.equals("Type_CreateRole"))
        {
            roleInfo.type = 10;
        }
        else if (type.equals("Type_LvUp"))
        {
            roleInfo.type = 12;
        }
        FoyoOSSDK.getInstance().submitData(roleInfo);
    }
}
