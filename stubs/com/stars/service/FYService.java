/*
 * Stand-in for the Feiyu customer service SDK: it opens its help page for the stage the game names
 * (before login, after login, in the game), here a dialog with what the page would be opened for.
 */
package com.stars.service;

import android.app.AlertDialog;

import com.stars.core.base.FYAPP;
import com.stars.service.model.FYSAfterEnterGameInfo;
import com.stars.service.model.FYSBeforeEnterGameInfo;
import com.stars.service.model.FYSBeforeLoginInfo;
import com.stars.service.model.FYSInitInfo;

public class FYService {

    private static FYService instance;
    /** What the help page was last opened for. */
    public String page;

    public static FYService getInstance() {
        if (instance == null) instance = new FYService();
        return instance;
    }

    public void doInit(FYSInitInfo info) {
    }

    public void beforeLogin(FYSBeforeLoginInfo info) {
        open("beforeLogin: " + info);
    }

    public void beforeEnterGame(FYSBeforeEnterGameInfo info) {
        open("beforeEnterGame: " + info);
    }

    public void afterEnterGame(FYSAfterEnterGameInfo info) {
        open("afterEnterGame: " + info);
    }

    private void open(String page) {
        this.page = page;
        new AlertDialog.Builder(FYAPP.getInstance().getActivity()).setTitle("客服中心").setMessage(page)
                .setPositiveButton("关闭", null).show();
    }
}
