/*
 * Gates the start button on Splash_Activity1.permissionsGranted. A tap moves on to
 * launchSecondSplash only when that returns true; on false this listener does nothing further.
 */
package app.store.promo.common.module.click;

import android.view.View;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity1;

/**
 * Start: opens Splash_Activity_2 once the permissions are held, or asks for them.
 */
public class StartClickListener implements View.OnClickListener {
    public final Splash_Activity1 activity;

    public StartClickListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Splash_Activity1.permissionsGranted(activity)) {
            Splash_Activity1.launchSecondSplash(activity);
        }
    }
}
