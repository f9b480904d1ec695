/*
 * Feeds the FYService SDK with the game's progress. doInit sends an init bean with no fields set.
 * The other methods report before login, before entering a server and after entering it. Every
 * report carries the game version. beforeEnterGame adds the open id, and afterEnterGame adds the
 * full player and server profile from StarExtendDataInfo.
 */
package com.xl.lrbattle.feiyu.module;

import com.stars.service.FYService;
import com.stars.service.model.FYSAfterEnterGameInfo;
import com.stars.service.model.FYSBeforeEnterGameInfo;
import com.stars.service.model.FYSBeforeLoginInfo;
import com.stars.service.model.FYSInitInfo;
import com.xl.data.StarExtendDataInfo;

public class Service {

    /**
     * The open id is taken from the extend data passed in, not from the id Combine caches at
     * login.
     */
    public static void afterEnterGame(String gameVersion, StarExtendDataInfo info) {
        FYSAfterEnterGameInfo serviceAfterEnterInfo = new FYSAfterEnterGameInfo();
        serviceAfterEnterInfo.setGameVersion(gameVersion);
        serviceAfterEnterInfo.setOpenId(info.openid);
        serviceAfterEnterInfo.setPlayerLevelVip(info.userVipLv);
        serviceAfterEnterInfo.setPlayerLevel(info.userLv);
        serviceAfterEnterInfo.setServerName(info.userServerName);
        serviceAfterEnterInfo.setServerId(info.userServerId);
        serviceAfterEnterInfo.setPlayerId(info.userId);
        serviceAfterEnterInfo.setPlayerName(info.userName);

        FYService.getInstance().afterEnterGame(serviceAfterEnterInfo);
    }

    public static void beforeLogin(String gameVersion, StarExtendDataInfo info) {
        FYSBeforeLoginInfo beforeLoginInfo = new FYSBeforeLoginInfo();
        beforeLoginInfo.setGameVersion(gameVersion);
        FYService.getInstance().beforeLogin(beforeLoginInfo);
    }

    /**
     * Only the open id is copied from info; the player and server fields are sent later by
     * afterEnterGame.
     */
    public static void beforeEnterGame(String gameVersion, StarExtendDataInfo info) {
        FYSBeforeEnterGameInfo serviceBeforeEnterInfo = new FYSBeforeEnterGameInfo();
        serviceBeforeEnterInfo.setGameVersion(gameVersion);
        serviceBeforeEnterInfo.setOpenId(info.openid);
        FYService.getInstance().beforeEnterGame(serviceBeforeEnterInfo);
    }

    public static void onInit() {
        FYSInitInfo fysInitInfo = new FYSInitInfo();
        FYService.getInstance().doInit(fysInitInfo);
    }
}
