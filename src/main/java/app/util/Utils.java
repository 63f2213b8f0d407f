/*
 * getSavedString reads the default SharedPreferences file, not AppStorage's "app_storage" file, so
 * values written through AppStorage are not seen here. showToast shows the given text as a short
 * toast.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Reads the app's saved string settings and shows short messages.
 */
public class Utils {
    /** The saved setting of that key, "" when none is saved. */
    public static String getSavedString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /** Shows the text as a toast. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
