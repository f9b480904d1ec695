/* Stand-in for the snowfish (易接) online SDK, a sign-in and billing service that can't be had here. */
package com.snowfish.cn.ganga.helper;

/** The signed-in user: the channel, the product, the user's id on the channel and the token. */
public class SFOnlineUser {
    private final String channelId;
    private final String productCode;
    private final String channelUserId;
    private final String token;

    SFOnlineUser(String channelId, String productCode, String channelUserId, String token) {
        this.channelId = channelId;
        this.productCode = productCode;
        this.channelUserId = channelUserId;
        this.token = token;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }
}
