/*
 * Stand-in for Google Mobile Ads (play-services-ads, which is not served here): only the members
 * that the app calls. No network is used and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout implements AdListener.Holder {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Google Mobile Ads throws IllegalStateException if ad size or unit ID is unset; this stub
     * does not check.
     */
    public void loadAd(AdRequest adRequest) {
        AdListener.answerLater(this, adUnitId);
    }

    public void destroy() {
        adListener = null;
    }
}
