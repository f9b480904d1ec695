/* Stand-in for the vntac SDK's signed-in user (see vn.vntac.sdk.VNTacSDK). */
package vn.vntac.sdk.model;

public class User {
    private final int id;

    public User(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
