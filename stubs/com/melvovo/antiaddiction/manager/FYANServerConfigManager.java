/*
 * Stand-in for the FY anti-addiction service's server configuration (the publisher's real-name and
 * minors' limits SDK under com.melvovo; it can't be had here): the minors' daily play time, and the
 * server's clock, which the stand-in reads off the device once the configuration is fetched.
 */
package com.melvovo.antiaddiction.manager;

public class FYANServerConfigManager {

    /** The play time a minor has a day, in seconds. */
    public static final int MINOR_SECONDS_A_DAY = 60 * 60;

    private static FYANServerConfigManager instance;

    private boolean configured;

    public static FYANServerConfigManager getInstance() {
        if (instance == null) instance = new FYANServerConfigManager();
        return instance;
    }

    public void configFromServer() {
        configured = true;
    }

    /** The server's time in seconds; 0 until the configuration is fetched. */
    public long getServerTime() {
        return configured ? System.currentTimeMillis() / 1000 : 0;
    }
}
