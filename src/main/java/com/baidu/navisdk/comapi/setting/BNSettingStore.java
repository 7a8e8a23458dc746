/*
 * Keeps typed settings by key. While AppContextHolder has no context, prefs() yields null and
 * values go to an in-process map. Once a context exists, every read and write goes to the shared
 * preferences instead. The two are never merged, so a value put before the context existed is not
 * seen afterwards. Each access to either store happens inside a method synchronized on the class.
 */
package com.baidu.navisdk.comapi.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.navisdk.framework.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings store behind BNSettingManager and BNCommSettingManager: typed values by key, kept
 * in the host's shared preferences ("navi_engine_settings") once the host has given its context to
 * AppContextHolder, and for the process before that.
 */
final class BNSettingStore {

    private static final String PREFS_NAME = "navi_engine_settings";
    private static final Map<String, Object> VALUES = new HashMap<>();

    private BNSettingStore() {
    }

    private static SharedPreferences prefs() {
        try {
            return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        } catch (IllegalStateException noContext) {
            return null;
        }
    }

    static synchronized boolean contains(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.contains(key) : VALUES.containsKey(key);
    }

    static synchronized void put(String key, Object value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            VALUES.put(key, value);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is kept as its text, so a Double 1.5 is stored as "1.5" and only
            // getString reads it back; a null value makes putString remove the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value.
        editor.apply();
    }

    private static synchronized Object get(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return VALUES.get(key);
        }
        return prefs.getAll().get(key);
    }

    static boolean getBoolean(String key, boolean def) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    static int getInt(String key, int def) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    static long getLong(String key, long def) {
        Object value = get(key);
        return value instanceof Long ? (Long) value : def;
    }

    static float getFloat(String key, float def) {
        Object value = get(key);
        return value instanceof Float ? (Float) value : def;
    }

    static String getString(String key, String def) {
        Object value = get(key);
        return value instanceof String ? (String) value : def;
    }
}
