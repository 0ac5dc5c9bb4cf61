/*
 * Routes an AdMob banner's load result to its container: success adds the manager's admobBanner
 * through the shared showBanner, and failure empties and hides the container through clearAd.
 */
package ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Puts the loaded AdMob banner into the container, or leaves the container empty on an error.
 */
public class BannerAdListener extends AdListener {
    public AdManager adManager;
    public LinearLayout container;

    public BannerAdListener(AdManager adManager, LinearLayout container) {
        this.adManager = adManager;
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        // admobBanner is read when the answer arrives, so it must already hold this listener's
        // banner.
        BannerFbAdListener.showBanner(container, adManager.admobBanner);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adManager.clearAd(container);
    }
}
