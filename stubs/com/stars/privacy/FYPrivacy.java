/*
 * Stand-in for the Feiyu privacy consent SDK: the consent dialog (the protocols and the permissions
 * explained) whose answer goes to the game's callback (1 agreed, 2 refused), and the policy shown
 * again on request.
 */
package com.stars.privacy;

import android.app.AlertDialog;

import com.stars.core.base.FYAPP;
import com.stars.privacy.bean.FYPRPermissionInfo;
import com.stars.privacy.bean.FYPRResponse;
import com.stars.privacy.bean.FYPRStartInfo;
import com.stars.privacy.listener.FYPRAuthCallback;

import java.util.Collections;

public class FYPrivacy {

    private static FYPrivacy instance;
    private FYPRStartInfo info;

    public static FYPrivacy getInstance() {
        if (instance == null) instance = new FYPrivacy();
        return instance;
    }

    public void start(FYPRStartInfo info, final FYPRAuthCallback callback) {
        this.info = info;
        dialog().setPositiveButton("同意", (d, w) -> callback.authCallback(
                        new FYPRResponse(1, Collections.singletonMap("use_channel_privacy", "0"))))
                .setNegativeButton("不同意", (d, w) -> callback.authCallback(
                        new FYPRResponse(2, Collections.emptyMap())))
                .setCancelable(false).show();
    }

    public void checkAuth() {
        dialog().setPositiveButton("关闭", null).show();
    }

    private AlertDialog.Builder dialog() {
        StringBuilder text = new StringBuilder();
        for (String title : info.protocolTitles) text.append("《").append(title).append("》");
        for (FYPRPermissionInfo p : info.permissionInfos) text.append("\n").append(p.type).append(": ").append(p.desc);
        return new AlertDialog.Builder(FYAPP.getInstance().getActivity()).setTitle("用户协议与隐私政策").setMessage(text);
    }
}
