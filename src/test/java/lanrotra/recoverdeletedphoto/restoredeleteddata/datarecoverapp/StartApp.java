/*
 * Starts the app's launcher activity under Robolectric, with a local HTTP server answering its
 * catalog requests, then prints the visible screen as an indented text tree. The platform is
 * prepared first, and the server URL is set before the activity is built. print then walks the
 * finished view hierarchy recursively.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import standins.CatalogServer;

/**
 * The app's start: launches the manifest's launcher activity in Robolectric, with the catalog
 * stand-in serving stubs/catalog.json, and prints what the screen shows. Run by the README's start
 * command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.setUpPlatform();
        CatalogServer catalog = new CatalogServer(Paths.get(System.getProperty("catalog.json", "stubs/catalog.json")));
        System.setProperty("catalog.base.url", catalog.baseUrl());
        // The launcher intent from the manifest chooses the activity, so no activity class is
        // named here; with no launcher activity, launch would be null and the next line would
        // throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when it returns.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View content = activity.findViewById(android.R.id.content);
        // Waits at most about 10 seconds (200 rounds of 50 ms) for the mainmore list to get
        // entries; the result is ignored, so an empty list still prints after the wait.
        TestSupport.await(() -> ((AdapterView<?>) activity.findViewById(R.id.mainmore)).getCount() > 0);
        catalog.stop();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(content, "  ");
    }

    /**
     * A view that is not visible is skipped along with its whole subtree; each level adds two
     * spaces of indent.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text falls through to the button test.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view.isClickable() && view.getContentDescription() != null) {
            System.out.println(indent + "button: " + view.getContentDescription());
        }
        // Lists are printed from their adapter rather than their children, so rows that are not
        // laid out are included; each row is built fresh, with no recycled view.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + "list of " + list.getCount() + ":");
            for (int i = 0; i < list.getCount(); i++) {
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
