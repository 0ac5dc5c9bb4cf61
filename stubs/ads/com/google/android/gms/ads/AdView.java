/*
 * Stand-in for Google Mobile Ads (play-services-ads, which is not served here): only the members
 * that the app calls. No network is used and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
