/*
 * Keeps one screen's ad views and interstitials with the "mysession" preferences, so the activity
 * that loads ads and the listeners that answer them read the same fields. Every ad field starts
 * null and is set by the screen for the network it uses. The editor is taken once here and changes
 * the file only when a caller applies or commits it.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Holds the ads of one screen, from either network, and the "mysession" preferences that choose
 * the network, keep the ad ids and count the openings between interstitials.
 */
public class AdManager {
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public com.google.android.gms.ads.AdView admobBanner;
    public AdView fbBanner;
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public InterstitialAd fbInterstitial;

    public AdManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("mysession", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Takes this manager's banner off the layout and hides the layout; calling it again changes
     * nothing.
     */
    public void clearAd(LinearLayout layout) {
        // removeView does nothing for a null view or one that is not a child, so both calls are
        // harmless whichever network, if any, filled the layout.
        layout.removeView(admobBanner);
        layout.removeView(fbBanner);
        layout.setVisibility(View.GONE);
    }
}
