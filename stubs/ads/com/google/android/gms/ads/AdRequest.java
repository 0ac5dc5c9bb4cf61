/*
 * Stand-in for Google Mobile Ads (play-services-ads, which is not served here): only the members
 * that the app calls. No network is used and nothing is shown.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * deviceId is ignored here; Google Mobile Ads marks that device to receive test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
