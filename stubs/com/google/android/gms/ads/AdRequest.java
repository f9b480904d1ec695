/* Stand-in for Google Mobile Ads' ad request (see com.foyoent.ossdk.agent.ad.FoyoADManager), which Foyo's ads are loaded with. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
