/* Stand-in for the vivo union SDK (com.vivo.unionsdk.open), sign-in and billing that can't be had here. */
package com.vivo.unionsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

/** An order to pay, made with its Builder; its fields in the order they were set. */
public class VivoPayInfo {
    final Map<String, String> fields;

    private VivoPayInfo(Map<String, String> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        private Builder set(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public Builder setAppId(String v) { return set("appId", v); }

        public Builder setCpOrderNo(String v) { return set("cpOrderNo", v); }

        public Builder setExtInfo(String v) { return set("extInfo", v); }

        public Builder setNotifyUrl(String v) { return set("notifyUrl", v); }

        public Builder setOrderAmount(String v) { return set("orderAmount", v); }

        public Builder setProductDesc(String v) { return set("productDesc", v); }

        public Builder setProductName(String v) { return set("productName", v); }

        public Builder setBalance(String v) { return set("balance", v); }

        public Builder setVipLevel(String v) { return set("vipLevel", v); }

        public Builder setRoleLevel(String v) { return set("roleLevel", v); }

        public Builder setParty(String v) { return set("party", v); }

        public Builder setRoleId(String v) { return set("roleId", v); }

        public Builder setRoleName(String v) { return set("roleName", v); }

        public Builder setServerName(String v) { return set("serverName", v); }

        public Builder setVivoSignature(String v) { return set("vivoSignature", v); }

        public Builder setExtUid(String v) { return set("extUid", v); }

        public VivoPayInfo build() {
            return new VivoPayInfo(new LinkedHashMap<>(fields));
        }
    }
}
