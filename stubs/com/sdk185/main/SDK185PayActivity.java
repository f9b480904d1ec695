/*
 * Stand-in for the 185 game SDK's pay page (part of the SDK185Utl stand-in): it shows the order;
 * nothing is paid here, and the player leaves it with the back key.
 */
package com.sdk185.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SDK185PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView order = new TextView(this);
        order.setText(getIntent().getStringExtra("order"));
        setContentView(order);
    }
}
