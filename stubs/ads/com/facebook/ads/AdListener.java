/*
 * Stand-in for Facebook Audience Network (audience-network-sdk, whose code is a DEX that it loads
 * at run time and that cannot run on the JVM): only the members that the app calls. No network is
 * used and nothing is shown.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Declares only onError and onAdLoaded, while the SDK's AdListener also has onAdClicked and
 * onLoggingImpression.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    /**
     * Answers a load later on the main looper, to whichever listener is set by then: loaded when
     * a placement id is set, an error when it is empty.
     */
    interface Holder extends Ad {
        AdListener getAdListener();
    }

    static void answerLater(final Holder ad, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = ad.getAdListener();
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(ad, new AdError());
                } else {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
