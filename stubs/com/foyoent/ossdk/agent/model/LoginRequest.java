/* Stand-in for the Foyo SDK's sign-in result (see com.foyoent.ossdk.agent.FoyoOSSDK). */
package com.foyoent.ossdk.agent.model;

public class LoginRequest {
    public String uid;
    public String token;
    public String extra;
}
