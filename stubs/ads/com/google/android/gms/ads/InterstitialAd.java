/*
 * Stand-in for Google Mobile Ads (play-services-ads, which is not served here): only the members
 * that the app calls. No network is used and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdListener.Holder {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * This stub raises no IllegalStateException for an unset ad unit ID, unlike Google Mobile Ads.
     */
    public void loadAd(AdRequest adRequest) {
        AdListener.answerLater(this, adUnitId);
    }

    /** Shows nothing: no ad is fetched. */
    public void show() {
    }
}
