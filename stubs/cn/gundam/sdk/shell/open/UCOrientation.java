/* Stand-in for the UC (Ali/九游) game SDK, a sign-in and billing service that can't be had here. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
