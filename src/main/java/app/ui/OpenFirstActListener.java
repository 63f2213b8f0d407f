/*
 * Click handler that starts the FirstAct screen, using the MainActivity it was built with as the
 * context for the launch intent.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.MainActivity;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.activities.FirstAct;

public class OpenFirstActListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenFirstActListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Held as a plain Activity; the MainActivity supplies both the Intent's context and the
        // startActivity call.
        Activity activity = this.activity;
        activity.startActivity(new Intent(activity, FirstAct.class));
    }
}
