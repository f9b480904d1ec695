/*
 * Stand-in for the Hive SDK v4 (com.hive, not served by any registry): the SDK's settings.
 */
package com.hive;

public class Configuration {

    public static final Configuration INSTANCE = new Configuration();

    String hiveCertificationKey;
    String serverId;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setHiveCertificationKey(String key) {
        this.hiveCertificationKey = key;
    }
}
