/* Stand-in for TopOn's ad info (see ATSDK): the placement and the custom data an ad was loaded with. */
package com.anythink.core.api;

public class ATAdInfo {

    private final String text;

    public ATAdInfo(String placementId, Object customData) {
        text = "ATAdInfo{placement=" + placementId + ", user_custom_data=" + customData + "}";
    }

    @Override
    public String toString() {
        return text;
    }
}
