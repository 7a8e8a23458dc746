/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. Getters return the
 * given default when the key is absent, and each setter opens its own editor, so every put is a
 * separate write.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The navigation slice's settings, kept in the host's shared preferences "navi_preferences".
 */
public final class PreferenceHelper {
    private static volatile PreferenceHelper instance;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("navi_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field builds one instance. The context is read only
     * on the first call, and later calls return that instance whatever context they pass.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context);
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * putInt and putString use commit, which writes on the calling thread and returns whether it
     * succeeded; putLong, putBoolean and remove use apply, which returns at once and writes in the
     * background.
     */
    public boolean putInt(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
