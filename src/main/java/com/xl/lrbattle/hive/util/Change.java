/*
 * Converts between Hive AuthV4 provider types and StarProviderType by matching enum constant
 * names. When no constant has that name, or the input is null, the result falls back to GUEST.
 * Also builds a BindVo from Hive provider info and maps a provider to a login type string.
 */
package com.xl.lrbattle.hive.util;

import com.hive.AuthV4;
import com.xl.data.StarProviderType;
import com.xl.data.StarSDKLoginType;
import com.xl.module.bind.BindVo;

public class Change {

    public static BindVo to(AuthV4.ProviderInfo info) {
        BindVo vo = new BindVo();

        try {
            // An unknown provider name already becomes GUEST inside toProvider. The catch here
            // only fires if reading the provider from info throws, for example when info is null,
            // and then the type becomes OTHER.
            vo.setProviderType(toProvider(info.getProviderType()));
        }catch (Exception e){
            vo.setProviderType(StarProviderType.OTHER);
        }

        return vo;
    }

    public static AuthV4.ProviderType toProvider(StarProviderType type) {
        AuthV4.ProviderType v;
        try {
            v = AuthV4.ProviderType.valueOf(type.toString());
        } catch (Exception e) {
            v = AuthV4.ProviderType.GUEST;
        }
        return v;
    }

    public static StarProviderType toProvider(AuthV4.ProviderType type) {
        StarProviderType v;
        try {
            v = StarProviderType.valueOf(type.toString());
        } catch (Exception e) {
            v = StarProviderType.GUEST;
        }
        return v;
    }

    public static String toStarLoginType(AuthV4.ProviderType type) {
        // Only GOOGLE maps to the Google login type; every other provider is reported as a guest
        // login.
        switch (type) {
            case GOOGLE:
                return StarSDKLoginType.LoginType_Google;
            default:
                return StarSDKLoginType.LoginType_Guest;
        }
    }
}
