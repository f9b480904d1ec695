/*
 * Runs the FYPrivacy consent flow. onCreate lists three agreement titles and one "phone"
 * permission with its description, starts the SDK, and routes the answer. Status 1 invokes the
 * caller's onAgreeCallback, status 2 closes the game, and any other status does nothing.
 */
package com.xl.lrbattle.feiyu.module;

import com.stars.privacy.FYPrivacy;
import com.stars.privacy.bean.FYPRPermissionInfo;
import com.stars.privacy.bean.FYPRResponse;
import com.stars.privacy.bean.FYPRStartInfo;
import com.stars.privacy.listener.FYPRAuthCallback;
import com.xl.lrbattle.StarSDK;

import java.util.ArrayList;
import java.util.List;

public class Privacy {

    public interface PrivacyCallBack{
        void onAgreeCallback();
    }

    public static void onCreate(final PrivacyCallBack privacyCallback) {
        FYPRStartInfo privacyStartInfo = new FYPRStartInfo();
        List<String> list = new ArrayList<>();
        list.add("用户协议");
        list.add("隐私协议");
        list.add("儿童隐私保护");
        List<FYPRPermissionInfo> permissionInfos = new ArrayList<>();
        FYPRPermissionInfo phoneInfo = new FYPRPermissionInfo();
        phoneInfo.setType("phone");
        phoneInfo.setDesc("正常识别手机设备及账号安全");
        permissionInfos.add(phoneInfo);
        privacyStartInfo.setProtocolTitles(list);
        privacyStartInfo.setPermissionInfos(permissionInfos);
        FYPrivacy.getInstance().start(privacyStartInfo, new FYPRAuthCallback() {

            @Override
            public void authCallback(FYPRResponse result) {
                if (result.getStatus() == 1) {
                    String use_channel_privacy = String.valueOf(result.getDataValue("use_channel_privacy"));
                    privacyCallback.onAgreeCallback();
                } else if (result.getStatus() == 2) {
                    StarSDK.getInstance().finishGame();
                }
            }
        });
    }

    /**
     * Asks the SDK to check consent again. No callback is passed here, so any result is handled
     * only by whatever onCreate registered.
     */
    public static void checkAuth() {
        FYPrivacy.getInstance().checkAuth();
    }

}
