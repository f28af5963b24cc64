// Stand-in for the Google Mobile Ads interstitial: no ad network is reachable here, so no ad ever
// loads and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false, unlike a loaded library ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
