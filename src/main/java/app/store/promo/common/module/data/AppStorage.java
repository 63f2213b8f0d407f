/*
 * Wraps the private preferences file "app_storage" with a string get and put. getInstance builds a
 * fresh wrapper on every call, and all wrappers share that one file through the application
 * context.
 */
package app.store.promo.common.module.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in the app's SharedPreferences. A key never set reads as "".
 */
public class AppStorage {
    public final SharedPreferences prefs;

    public AppStorage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_storage", Context.MODE_PRIVATE);
    }

    public static AppStorage getInstance(Context context) {
        return new AppStorage(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right after already sees the new
        // value in memory.
        prefs.edit().putString(key, value).apply();
    }
}
