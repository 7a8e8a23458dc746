// Stand-in for the engine's settings store behind BNSettingManager and BNCommSettingManager: typed
// values by key, kept for the process.
package com.baidu.navisdk.comapi.setting;

import java.util.HashMap;
import java.util.Map;

final class BNSettingStore {

    private static final Map<String, Object> VALUES = new HashMap<>();

    private BNSettingStore() {
    }

    static synchronized boolean contains(String key) {
        return VALUES.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T get(String key, T def) {
        Object value = VALUES.get(key);
        return value == null ? def : (T) value;
    }

    static synchronized void put(String key, Object value) {
        VALUES.put(key, value);
    }

    static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    static int getInt(String key, int def) {
        return get(key, def);
    }

    static long getLong(String key, long def) {
        return get(key, def);
    }

    static float getFloat(String key, float def) {
        return get(key, def);
    }

    static String getString(String key, String def) {
        return get(key, def);
    }
}
