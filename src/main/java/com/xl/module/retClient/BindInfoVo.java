/*
 * Turns a list of BindVo into a plain map, with each provider reduced to its enum constant's name.
 */
package com.xl.module.retClient;

import com.xl.module.bind.BindVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The account bindings that StarSDK.bindInfo reports: {"binds":[{"providerType":NAME}, ...]}. */
public class BindInfoVo {
    /**
     * The list starts empty, so an unset list gives {"binds":[]}. After setBinds it must not be
     * null, because toMap iterates it.
     */
    private List<BindVo> binds = new ArrayList<>();

    public void setBinds(List<BindVo> binds) {
        this.binds = binds;
    }

    public Map<String, Object> toMap() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (BindVo bind : binds) {
            Map<String, Object> one = new HashMap<>();
            // A bind without a provider type gives an entry whose providerType is null.
            one.put("providerType", bind.getProviderType() == null ? null : bind.getProviderType().name());
            list.add(one);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("binds", list);
        return map;
    }
}
