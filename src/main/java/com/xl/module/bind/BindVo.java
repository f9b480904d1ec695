package com.xl.module.bind;

import com.xl.data.StarProviderType;

/** One account provider bound to the player. */
public class BindVo {
    private StarProviderType providerType;

    public StarProviderType getProviderType() {
        return providerType;
    }

    public void setProviderType(StarProviderType providerType) {
        this.providerType = providerType;
    }
}
