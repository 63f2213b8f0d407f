/*
 * Implements the Facebook Audience Network interstitial listener for the Recover_Delete_Contact
 * screen with every callback body empty, so loading, showing, clicking, impressions, errors and
 * dismissal of the ad cause no reaction, and the constructor keeps no reference to the activity.
 */
package ads.contacts;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activity.Recover_Delete_Contact;

public class ContactRecoveryAdListener implements InterstitialAdListener {
    public ContactRecoveryAdListener(Recover_Delete_Contact recover_Delete_Contact) {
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
