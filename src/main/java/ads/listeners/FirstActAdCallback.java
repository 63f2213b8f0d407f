package ads.listeners;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.FirstAct;

/**
 * Only callback a() has an effect, which is to request an interstitial for FirstAct; d() and e()
 * do nothing.
 */
public class FirstActAdCallback extends b.d.b.a.a.b_2 {
    public final FirstAct activity;

    public FirstActAdCallback(FirstAct firstAct) {
        activity = firstAct;
    }

    @Override
    public void a() {
        FirstAct.requestInterstitial(activity);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
