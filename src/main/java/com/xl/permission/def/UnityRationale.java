package com.xl.permission.def;

import android.content.Context;

import com.xl.permission.Rationale;
import com.xl.permission.RequestExecutor;

import java.util.List;

/** For requests the game makes: the game explains them itself, so the request goes on at once. */
public final class UnityRationale implements Rationale {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executor.execute();
    }
}
