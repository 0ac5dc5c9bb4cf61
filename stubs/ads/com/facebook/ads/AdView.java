/*
 * Stand-in for Facebook Audience Network (audience-network-sdk, whose code is a DEX that it loads
 * at run time and that cannot run on the JVM): only the members that the app calls. No network is
 * used and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements AdListener.Holder {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Sends no request, unlike the SDK: the listener hears loaded or error from the placement id
     * alone.
     */
    public void loadAd() {
        AdListener.answerLater(this, placementId);
    }

    public void destroy() {
        adListener = null;
    }
}
