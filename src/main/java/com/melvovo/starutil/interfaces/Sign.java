/*
 * Declares one hook that turns a context and SignParam into a string.
 */
package com.melvovo.starutil.interfaces;

import android.content.Context;

import com.xl.signCheck.model.SignParam;

public interface Sign {
    String sign4(Context context, SignParam para);
}
