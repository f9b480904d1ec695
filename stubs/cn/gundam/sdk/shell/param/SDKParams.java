/* Stand-in for the UC (Ali/九游) game SDK, a sign-in and billing service that can't be had here. */
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;

/** The named values of one SDK call. */
public class SDKParams extends LinkedHashMap<String, Object> {
}
