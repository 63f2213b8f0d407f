package ads.listeners;

import com.google.android.gms.ads.AdListener;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.FirstAct;

/**
 * Once the interstitial closes, the next one is requested for FirstAct.
 */
public class FirstActAdCallback extends AdListener {
    public final FirstAct activity;

    public FirstActAdCallback(FirstAct firstAct) {
        activity = firstAct;
    }

    @Override
    public void onAdClosed() {
        FirstAct.requestInterstitial(activity);
    }
}
