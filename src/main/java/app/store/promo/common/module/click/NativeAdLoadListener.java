/*
 * Gives Splash_Activity_2 a NativeAdListener that reacts to nothing: a failed load, a finished
 * load, a click and a logged impression all return at once.
 */
package app.store.promo.common.module.click;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity_2;

/**
 * Splash_Activity_2's native ad listener. Every callback is empty.
 */
public class NativeAdLoadListener implements NativeAdListener {
    public NativeAdLoadListener(Splash_Activity_2 activity) {
    }

    /**
     * A failed load is swallowed here, so no retry or fallback starts from this listener.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
