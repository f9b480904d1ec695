/*
 * Configures the channel at launch. onCreate creates the payment store and copies AppId, CpId,
 * PublicKey and CompanyName from application metadata into GlobalParam; the overseas flag, country
 * and currency are copied only when present. It then loads the anti-addiction server config and
 * connects to HMS. doConnect retries until the connection returns 0, then runs the update check.
 * That callback starts the play sequence or waits for awake, registers the trial and real-name
 * process, checks pending orders and sends init "0". Lifecycle callbacks show or hide the float
 * window, mark game begin and end, and tear down the timer and HMSAgent when the root activity is
 * destroyed.
 */
package com.xl.lrbattle.huawei;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.v4.android.hms.agent.HMSAgent;
import com.huawei.v4.android.hms.agent.common.handle.CheckUpdateHandler;
import com.huawei.v4.android.hms.agent.common.handle.ConnectHandler;
import com.melvovo.antiaddiction.manager.FYANServerConfigManager;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.huawei.v4.HWUtils;
import com.xl.utils.ShareData;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {

    private static final String PREF_NAME = "Star_Payment_Share";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before any SDK callback runs, because StarSDK_huawei reads and writes the
        // openid through this store.
        StarSDK_huawei.sharedata = new ShareData(this, PREF_NAME);
        // These four lookups are not null-checked, unlike the optional keys below, so each key
        // must be present in the metadata.
        GlobalParam.APP_ID = StarUtils.getObjectFromApplicationMetaData(this, "AppId").toString();
        GlobalParam.CP_ID = StarUtils.getObjectFromApplicationMetaData(this, "CpId").toString();

        GlobalParam.PAY_RSA_PUBLIC = StarUtils.getObjectFromApplicationMetaData(this, "PublicKey").toString();
        GlobalParam.CompanyName = StarUtils.getObjectFromApplicationMetaData(this, "CompanyName").toString();

        if(StarUtils.getObjectFromApplicationMetaData(this, "Huawei_isHaiwai")!=null){
            // Boolean.parseBoolean gives true only for "true" in any case; any other text gives
            // false.
            GlobalParam.Huawei_isHaiwai = Boolean.parseBoolean(StarUtils.getObjectFromApplicationMetaData(this, "Huawei_isHaiwai").toString());
        }

        if(StarUtils.getObjectFromApplicationMetaData(this, "Huawei_country")!=null){
            GlobalParam.Country = StarUtils.getObjectFromApplicationMetaData(this, "Huawei_country").toString();
        }

        if(StarUtils.getObjectFromApplicationMetaData(this, "Huawei_currency")!=null){
            GlobalParam.Currency = StarUtils.getObjectFromApplicationMetaData(this, "Huawei_currency").toString();
        }

        // awakeListener is removed first, so it is registered again only when the update check
        // finds the SDK not yet awake.
        StarSDK.getInstance().removeAwakeListener(awakeListener);
        FYANServerConfigManager.getInstance().configFromServer();
        doConnect();
    }

    private void doConnect() {
        System.out.println("StarSDK:UnityPlayerActivity:doConnect");
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // Any nonzero connect result calls doConnect again straight away, so connecting
                // repeats until it returns 0.
                if(rst == 0) {
                    // The update result code is ignored; setup continues whatever it is.
                    HMSAgent.checkUpdate(UnityPlayerActivity.this, new CheckUpdateHandler() {
                        @Override
                        public void onResult(int rst) {
                            System.out.println("StarSDK:UnityPlayerActivity:doConnect:onResult");
                            // If the SDK is already awake, the sequence plays now; otherwise
                            // awakeListener is registered instead.
                            if(StarSDK.getInstance().awake()){
                                sequence.setPlayLast(UnityPlayerActivity.this);
                            }else{
                                StarSDK.getInstance().addAwakeListener(awakeListener);
                            }
                            
                            //检测是否通过游戏试玩认证
                            Games.getPlayersClient(UnityPlayerActivity.this).setGameTrialProcess(new GameTrialProcess() {
                                // A timed-out trial pauses the game with the same message used for
                                // the play-time limit.
                                @Override
                                public void onTrialTimeout() {
                                    //试玩时长超过限制时，停止游戏
                                    StarSDK_huawei sdk = (StarSDK_huawei) StarSDK.getInstance();
                                    sdk.stopGame();
                                }

                                @Override
                                public void onCheckRealNameResult(boolean realName) {
                                    // A real-name player gets the anti-addiction timer and an
                                    // immediate check; otherwise the player is logged out.
                                    if(realName){
                                        StarSDK_huawei sdk = (StarSDK_huawei) StarSDK.getInstance();
                                        sdk.startTimer();
                                        sdk.getPlayerExtraInfo();
                                    }else{
                                        StarSDK.getInstance().logout();
                                    }
                                }
                            });
                            // Passes false, unlike the true that StarSDK_huawei passes when an
                            // order is confirmed.
                            HWUtils.doCheckOrderSuccessHandler(false);

                            // Init is sent only on this path, after a successful connect, so a
                            // connect that keeps failing never reports init.
                            StarSDK.getInstance().SendInitMessage("0");
                        }
                    });
                }else{
                    doConnect();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the task's root activity stops the timer and destroys HMSAgent; destroying any
        // other instance leaves both running.
        if (isTaskRoot()) {
            StarSDK_huawei sdk = (StarSDK_huawei) StarSDK.getInstance();
            sdk.stopTimer();
            HMSAgent.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HMSAgent.Game.hideFloatWindow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HMSAgent.Game.showFloatWindow(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) opens the exit dialog and consumes the key;
        // repeats and other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            StarUtils.ShowExitDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    StarSDK.getInstance().finishGame();
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StarSDK starSDK = StarSDK.getInstance();
        // gameBegin needs a user id, so it is skipped until extendInfo has one, while gameEnd in
        // onStop is always called.
        if (null != starSDK.extendInfo.userId) {
            HMSAgent.AntiAddiction.gameBegin(this, starSDK.extendInfo.userId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        HMSAgent.AntiAddiction.gameEnd(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HMSAgent gets each activity result after the base class has handled it.
        HMSAgent.onActivityResult(requestCode, resultCode, data);
    }
}
