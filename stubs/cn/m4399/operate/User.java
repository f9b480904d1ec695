/*
 * Stand-in for the 4399 OperateCenter SDK's signed-in user: its uid and its login state (the token
 * the game server checks).
 */
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String state;

    User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }
}
