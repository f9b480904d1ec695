/* Stand-in for HMS game service's player info (Huawei HMS Core games; not served here). */
package com.huawei.hms.jos.games;

public class AppPlayerInfo {
    public String area;
    public String rank;
    public String role;
    public String sociaty;
    public String playerId;
}
