package com.xl.module.retClient.model.msg;

/** {"open":0|1}: whether the game may show its logout button. */
public class CanLogoutMsg {
    private int open;

    public void setOpen(int open) {
        this.open = open;
    }
}
