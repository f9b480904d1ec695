/* Stand-in for the fly.fish (一起玩) SDK, a sign-in and billing service that can't be had here. */
package fly.fish.aidl;

/** The launch-init answer: a code (0 done) and whether the SDK brings its own exit box. */
public interface CallBackListener {
    void callback(int code, boolean hasExitBox);
}
