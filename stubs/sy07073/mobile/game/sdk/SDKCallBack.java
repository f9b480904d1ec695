/* Stand-in for the 07073 game SDK (sy07073.mobile.game.sdk), a sign-in and billing service that can't be had here. */
package sy07073.mobile.game.sdk;

/** The answer of an SDK call, as one line of text. */
public interface SDKCallBack {
    void callback(String result);
}
