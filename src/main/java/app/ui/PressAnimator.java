/*
 * Gives a view a pressed look. On each touch event it reloads the press animation and plays it on
 * the touched view. It returns false so the view's own touch handling, such as clicks, still runs.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.R;

public class PressAnimator {

    public static void attachPressAnimation(final Context context, View view) {

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Animation inertiaAnimation = AnimationUtils.loadAnimation(context, R.anim.press);
                v.startAnimation(inertiaAnimation);

                return false;
            }
        });
    }
}
