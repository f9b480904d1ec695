/*
 * Stand-in for the Feiyu privacy consent SDK's permission explained to the player: the values the game sets.
 */
package com.stars.privacy.bean;

public class FYPRPermissionInfo {
    public String type, desc;

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "type=" + type + ", desc=" + desc;
    }
}
