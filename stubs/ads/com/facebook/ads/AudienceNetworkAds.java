/*
 * Stand-in for Facebook Audience Network (audience-network-sdk, whose code is a DEX that it loads
 * at run time and that cannot run on the JVM): only the members that the app calls. No network is
 * used and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, while the SDK starts its own initialization.
     */
    public static void initialize(Context context) {
    }
}
