/*
 * Ties an AdMob interstitial's load result to the screen's loading layout: the layout is hidden on
 * both outcomes, and the ad is shown straight from the load callback, as soon as it is ready.
 */
package ads;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the loading layout and shows the AdMob interstitial once it has loaded; on an error it
 * only hides the loading layout.
 */
public class InterstitialAdListener extends AdListener {
    public AdManager adManager;
    public LinearLayout loadingLayout;

    public InterstitialAdListener(AdManager adManager, LinearLayout loadingLayout) {
        this.adManager = adManager;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onAdLoaded() {
        loadingLayout.setVisibility(View.GONE);
        // admobInterstitial is read at answer time, so it must hold the ad this listener was set
        // on.
        adManager.admobInterstitial.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        loadingLayout.setVisibility(View.GONE);
    }
}
