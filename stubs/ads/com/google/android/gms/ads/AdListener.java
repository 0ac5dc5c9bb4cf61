/*
 * Stand-in for Google Mobile Ads (play-services-ads, which is not served here): only the members
 * that the app calls. No network is used and nothing is shown.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Has only two callbacks, while the SDK's class also has onAdOpened, onAdClosed and onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * Answers a load later on the main looper, to whichever listener is set by then: loaded when
     * an ad unit id is set, the invalid-request error (1) when it is empty.
     */
    interface Holder {
        AdListener getAdListener();
    }

    static void answerLater(final Holder holder, final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = holder.getAdListener();
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.onAdFailedToLoad(1);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
