/*
 * Prepares Robolectric for the app's tests and then drives it. setUpPlatform must run first in
 * each test: it resets the shared external storage folder, registers the contacts and media
 * providers from standins and runs AsyncTasks synchronously. Tests then cut the network, step the
 * main looper or read which activity was started.
 */
package lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.function.BooleanSupplier;

import standins.ContactsProvider;
import standins.MediaStoreProvider;

/** What the tests share: the stand-in providers, the network switch and the main looper. */
public class TestSupport {
    /**
     * One external storage folder for the whole run, emptied before each test: the app keeps
     * paths under it in static fields.
     */
    public static final File EXTERNAL = new File(System.getProperty("java.io.tmpdir"), "robolectric-external-" + ProcessHandle.current().pid());

    /**
     * Deletes children first, so each directory is empty before its own delete; failures are
     * ignored, and a plain file or missing path just gets the final delete.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Registers the stand-in providers, empties external storage and runs AsyncTasks on the calling thread. */
    public static void setUpPlatform() {
        delete(EXTERNAL);
        // Recreating the folder after the delete leaves it existing and empty; the process id in
        // its name keeps parallel JVMs apart.
        EXTERNAL.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, getActiveNetworkInfo returns null until something sets it
        // again.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of a 50 ms sleep followed by an idle, so it gives up after about
        // 10 seconds; the last check is what gets returned.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    public static Intent next(Activity activity) {
        // Each call takes the oldest started intent off the queue, so repeated calls walk through
        // them in order and end with null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String nextClass(Activity activity) {
        Intent intent = next(activity);
        // Null both when nothing was started and when the intent had no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
