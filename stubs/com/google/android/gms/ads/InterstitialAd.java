// Stand-in for Google Mobile Ads (not served here): nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** The interstitial. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, whereas Google Mobile Ads would call onAdClosed.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Whether an ad has loaded: never here. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is served. */
    public void loadAd(AdRequest request) {
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
