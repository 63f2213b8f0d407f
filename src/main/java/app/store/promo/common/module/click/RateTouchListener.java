package app.store.promo.common.module.click;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;
import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities.Splash_Activity_2;

/**
 * Plays the press animation on the touched view and returns false, so the click still fires.
 */
public class RateTouchListener implements View.OnTouchListener {
    public final Splash_Activity_2 activity;

    public RateTouchListener(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.press));
        return false;
    }
}
