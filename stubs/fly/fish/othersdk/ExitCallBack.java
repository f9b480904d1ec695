/* Stand-in for the fly.fish (一起玩) SDK, a sign-in and billing service that can't be had here. */
package fly.fish.othersdk;

/** The answer of the SDK's exit box: true, the user quits. */
public interface ExitCallBack {
    void callback(boolean exit);
}
