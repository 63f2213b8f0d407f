/*
 * Keeps a static list of live activities, adding each in onActivityCreated and removing it in
 * onActivityDestroyed, and offers two static closers over that list. The list fills only after
 * onCreate has registered the callbacks, which needs this class to be the manifest's application
 * class. Every caller shares the same list.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.Splashexitmatrixapps34.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application class. It follows the app's open screens through the activity lifecycle so
 * that back handlers can close the top one or all of them.
 */
public class ExitHelper extends Application implements Application.ActivityLifecycleCallbacks {
    /** Open screens, oldest first. */
    public static final List<Activity> openActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        openActivities.clear();
        registerActivityLifecycleCallbacks(this);
    }

    /** Closes the screen on top. */
    public static void handleBackPressed() {
        if (!openActivities.isEmpty()) {
            // finish only asks the screen to close. The entry leaves the list later, through
            // onActivityDestroyed, so two quick calls can target the same activity.
            openActivities.get(openActivities.size() - 1).finish();
        }
    }

    /** Closes every open screen of the app. */
    public static void exit() {
        // Iterates over a copy because finishing can lead onActivityDestroyed to remove entries
        // from openActivities.
        for (Activity activity : new ArrayList<Activity>(openActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        openActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activity keeps Object's equality, so removal goes by identity; an activity that was
        // never added is ignored.
        openActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
