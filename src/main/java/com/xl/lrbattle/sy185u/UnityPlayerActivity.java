/*
 * Host activity for the U8 channel. It initialises U8Platform with a listener that turns U8's
 * numeric result codes into StarSDK init, login, logout and pay messages. It also forwards
 * lifecycle events to U8SDK and shows an exit confirmation on back. StarSDK_sy185u only starts
 * actions, so this listener is where their outcomes reach the game.
 */
package com.xl.lrbattle.sy185u;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.xl.lrbattle.StarSDK;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens once, in onCreate after the base activity is set up. A switch of
        // account is reported to the game as a logout.
        U8Platform.getInstance().init(this, new U8InitListener() {

            @Override
            public void onSwitchAccount(UToken uToken) {
                StarSDK.getInstance().SendLogoutMessage("0");
            }

            @Override
            public void onPayResult(int code, String msg) {

                // Pay codes map as follows: 10 to "0", 11 and 34 to "-1", and 33 to a cancel. Any
                // other code sends nothing.
                switch (code) {
                    case 10:
                        StarSDK.getInstance().SendPayMessage("0", msg);
                        break;
                    case 11:
                        StarSDK.getInstance().SendPayMessage("-1", msg);
                        break;
                    case 33:
                        StarSDK.getInstance().SendPayCancelMessage("0");
                        break;
                    case 34:
                        StarSDK.getInstance().SendPayMessage("-1", msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLogout() {
                StarSDK.getInstance().SendLogoutMessage("0");
            }

            @Override
            public void onLoginResult(int code, UToken uToken) {
                // Login code 4 sends the token's user id and token. Code 5 sends "-1" with empty
                // strings. Other codes are ignored.
                switch (code) {
                    case 4:
                        StarSDK.getInstance().SendLoginMessage("0", uToken.getUserID(), uToken.getToken(), "");
                        break;
                    case 5:
                        StarSDK.getInstance().SendLoginMessage("-1", "", "", "");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onInitResult(int code, String msg) {
                // Init code 1 sends "0" and code 2 sends "-1". Other codes send nothing.
                switch (code) {
                    case 1:
                        StarSDK.getInstance().SendInitMessage("0");
                        break;
                    case 2:
                        StarSDK.getInstance().SendInitMessage("-1");
                        break;
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press, with a repeat count of 0, starts the exit flow. Repeated
        // events fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            U8Platform.getInstance().exitSDK(new U8ExitListener() {
                @Override
                public void onGameExit() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
                    builder.setTitle("退出确认");
                    // The title means exit confirmation. The message asks the player to keep
                    // playing because it is still early.
                    builder.setMessage("主公，现在还早，要不要再玩一会？");
                    builder.setCancelable(true);
                    // "Okay" only closes the dialog and keeps the game running.
                    builder.setPositiveButton("好吧",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    // "Play later" is the button that ends the game through finishGame().
                    builder.setNeutralButton("一会再玩",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    StarSDK.getInstance().finishGame();
                                }
                            });
                    builder.show();
                }
            });
            // The back press is consumed here, so the base class never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {

        // U8 is torn down before the base activity's own teardown. After that, a quit record is
        // submitted through the StarSDK singleton.
        U8SDK.getInstance().onDestroy();

        super.onDestroy();

        // The cast assumes the singleton is the sy185u implementation. A null instance passes the
        // cast and is caught by the check.
        StarSDK_sy185u sdk = (StarSDK_sy185u) StarSDK.getInstance();
        if (sdk != null) {
            sdk.exit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Most lifecycle hooks notify U8SDK before the base class does.
     */
    @Override
    public void onStart() {
        U8SDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Permission results reach the base class first and then U8SDK, the reverse of the other
     * hooks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
