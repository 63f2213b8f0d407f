package app.store.promo.common.module.click;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity1;

/**
 * Splash_Activity1's interstitial listener: once an ad closes, the next one is loaded.
 */
public class InterstitialListener extends b.d.b.a.a.b_2 {
    public final Splash_Activity1 activity;

    public InterstitialListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Splash_Activity1.loadInterstitial(activity);
    }
}
