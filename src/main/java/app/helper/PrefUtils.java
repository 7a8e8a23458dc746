/*
 * Reads and writes string and int settings, one call per key, in one shared preferences file.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public final class PrefUtils {
    private static final String NAME = "elecyc_prefs";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // Every caller reaches the same private file NAME, whatever context it passes, because the
        // application context is used.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background; a get right after still returns the new value
        // from memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
