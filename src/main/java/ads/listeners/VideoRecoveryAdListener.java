/*
 * Gives VideoRecoveryActivity a Facebook interstitial listener in which every callback does
 * nothing, so ad events leave the screen unchanged, and the constructor keeps no reference to the
 * activity passed in.
 */
package ads.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.VideoRecoveryActivity;

public class VideoRecoveryAdListener implements InterstitialAdListener {
    public VideoRecoveryAdListener(VideoRecoveryActivity activity) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }
}
