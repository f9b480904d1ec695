/*
 * Game-facing SDK calls, each taking at most one string argument, running from init and login
 * through payment to the exit dialog.
 */
package com.xl.lrbattle;

public interface ISDK
{
    public void init(String info);

    public void login();

    public void login(String logintype);

    public void logout();

    public void getSkuDetails(String skuids);

    public void pay(String payinfo);

    public void showFloatView();

    public void hideFloatView();

    public void submitExtendData(String dataStr);

    public void showExitDialog();
}
