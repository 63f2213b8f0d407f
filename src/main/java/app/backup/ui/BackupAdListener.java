/*
 * Receives interstitial ad lifecycle callbacks for a BackupActivity. Every method body, the
 * constructor included, is empty, so no ad event changes any state.
 */
package app.backup.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.appbackuprestore.BackupActivity;

public class BackupAdListener implements InterstitialAdListener {
    public BackupAdListener(final BackupActivity backupActivity) {
    }
    public void onAdClicked(final Ad ad) {
    }

    public void onAdLoaded(final Ad ad) {
    }

    public void onError(final Ad ad, final AdError adError) {
    }

    public void onInterstitialDismissed(final Ad ad) {
    }

    public void onInterstitialDisplayed(final Ad ad) {
    }

    public void onLoggingImpression(final Ad ad) {
    }
}
