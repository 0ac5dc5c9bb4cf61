/*
 * Ties an Audience Network interstitial's load result to the loading layout, as the AdMob listener
 * does: the layout is hidden on both outcomes and the ad is shown from inside the load callback.
 */
package ads;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * Hides the loading layout and shows the Audience Network interstitial once it has loaded; on an
 * error it only hides the loading layout.
 */
public class InterstitialFbAdListener implements com.facebook.ads.InterstitialAdListener {
    public AdManager adManager;
    public LinearLayout loadingLayout;

    public InterstitialFbAdListener(AdManager adManager, LinearLayout loadingLayout) {
        this.adManager = adManager;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        loadingLayout.setVisibility(View.GONE);
        // fbInterstitial is read when the answer arrives and must be the ad this listener was
        // registered on; the error path leaves it unshown.
        adManager.fbInterstitial.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        loadingLayout.setVisibility(View.GONE);
    }
}
