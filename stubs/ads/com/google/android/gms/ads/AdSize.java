/*
 * Stand-in for Google Mobile Ads (play-services-ads, which is not served here): only the members
 * that the app calls. No network is used and nothing is shown.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
