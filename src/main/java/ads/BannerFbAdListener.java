/*
 * Routes an Audience Network banner's load result to its container: success adds the manager's
 * fbBanner, and an error calls clearAd. It also holds showBanner, which the AdMob banner listener
 * uses too.
 */
package ads;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Puts the loaded Audience Network banner into the container, or leaves the container empty on
 * an error.
 */
public class BannerFbAdListener implements AdListener {
    public AdManager adManager;
    public LinearLayout container;

    public BannerFbAdListener(AdManager adManager, LinearLayout container) {
        this.adManager = adManager;
        this.container = container;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        showBanner(container, adManager.fbBanner);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adManager.clearAd(container);
    }

    /**
     * removeAllViews comes first, so a second load or the other network's banner never leaves two
     * banners stacked; package-private since only the two banner listeners call it.
     */
    static void showBanner(LinearLayout container, View banner) {
        container.removeAllViews();
        container.addView(banner);
        container.setVisibility(View.VISIBLE);
    }
}
