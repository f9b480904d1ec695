/*
 * Forwards the activity's pause and resume events to StarPay, each after the base class has
 * handled them.
 */
package com.xl.lrbattle.star;

import com.stardragon.mobile.pay.StarPay;

public class UnityPlayerActivity extends com.xl.activity.UnityPlayerActivity {
    @Override
    protected void onPause() {
        super.onPause();

        StarPay.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        StarPay.getInstance().onResume(this);

    }
}
