/* Stand-in for TopOn's ad error (see ATSDK): why a load failed. */
package com.anythink.core.api;

public class AdError {

    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
