/*
 * Stand-in for Facebook Audience Network (audience-network-sdk, whose code is a DEX that it loads
 * at run time and that cannot run on the JVM): only the members that the app calls. No network is
 * used and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements AdListener.Holder {
    private final String placementId;
    private AdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Sends no request, unlike the SDK; the answer rests on the placement id alone.
     */
    public void loadAd() {
        AdListener.answerLater(this, placementId);
    }

    /** Shows nothing: no ad is fetched. */
    public void show() {
    }
}
