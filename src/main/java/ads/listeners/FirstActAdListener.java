/*
 * Reacts to a Facebook interstitial shown on FirstAct, where dismissal is the only callback with a
 * body. On dismissal it works through fields of the held activity: it reloads fbInterstitial,
 * cancels any pending showAdTask on interstitialHandler, and sets iskill.
 */
package ads.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.FirstAct;

public class FirstActAdListener implements InterstitialAdListener {
    /**
     * Held so that onInterstitialDismissed can reach the activity's ad object, handler and flag.
     */
    public final FirstAct activity;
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

      public FirstActAdListener(FirstAct activity) {
        this.activity = activity;
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // Load the next interstitial and cancel the pending ad task
        this.activity.fbInterstitial.loadAd();
        // Removing the callback stops a showAdTask run that is still queued on the handler after
        // the user has closed the ad.
        this.activity.interstitialHandler.removeCallbacks(this.activity.showAdTask);
        this.activity.iskill = true;
      }

      @Override
      public void onAdLoaded(Ad ad) {
      }
}
