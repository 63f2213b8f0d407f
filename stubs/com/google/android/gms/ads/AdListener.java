// Stand-in for Google Mobile Ads (not served here): nothing ever loads.
package com.google.android.gms.ads;

/** The interstitial's listener. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
