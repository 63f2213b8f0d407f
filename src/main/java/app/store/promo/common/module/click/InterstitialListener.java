/*
 * An AdListener tied to one Splash_Activity1. Its only override passes that activity to the static
 * loadInterstitial, and every other ad callback keeps AdListener's default behaviour.
 */
package app.store.promo.common.module.click;

import com.google.android.gms.ads.AdListener;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity1;

/**
 * Splash_Activity1's interstitial listener: once an ad closes, the next one is loaded.
 */
public class InterstitialListener extends AdListener {
    public final Splash_Activity1 activity;

    public InterstitialListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Splash_Activity1.loadInterstitial(activity);
    }
}
