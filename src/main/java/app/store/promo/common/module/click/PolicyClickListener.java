/*
 * Opens WebActivity whenever its view is tapped. The Splash_Activity1 it was built with is both
 * the Intent's context and the caller of startActivity, and the Intent carries no extras.
 */
package app.store.promo.common.module.click;

import android.content.Intent;
import android.view.View;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity1;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.WebActivity;

public class PolicyClickListener implements View.OnClickListener {
    public final Splash_Activity1 activity;

    public PolicyClickListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WebActivity.class));
    }
}
