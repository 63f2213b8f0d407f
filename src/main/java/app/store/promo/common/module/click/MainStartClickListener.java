/*
 * Forwards any tap to Splash_Activity_2.openActivity for the one activity it was built with. The
 * tapped view is ignored, so one instance can serve several buttons.
 */
package app.store.promo.common.module.click;

import android.view.View;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity_2;

public class MainStartClickListener implements View.OnClickListener {
    public final Splash_Activity_2 activity;

    public MainStartClickListener(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Splash_Activity_2.openActivity(activity);
    }
}
