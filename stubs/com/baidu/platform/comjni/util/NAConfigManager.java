// Stand-in for the map SDK's native config store (com.baidu.platform.comjni.util), which is not
// served: the engine's cloud config; none is downloaded here, so every key has its default.
package com.baidu.platform.comjni.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The engine's config values, by key. */
public class NAConfigManager {
    private static final NAConfigManager INSTANCE = new NAConfigManager();

    private final Map<String, Object> values = new HashMap<>();
    private String name;

    public static NAConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String name) {
        this.name = name;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = INSTANCE.values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
