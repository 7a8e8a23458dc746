/*
 * Reads and writes the motorcycle's plate details in the preference store, fetching the editor
 * again on each access. Each getter returns its stored value or a default, and savePlate writes
 * all four keys together.
 */
package com.baidu.navisdk.module.motorbike.preferences;

import com.baidu.navisdk.api.preferences.PreferencesApi;
import com.baidu.navisdk.api.preferences.interfacecs.PreferenceEditor;

/**
 * The motorcycle's stored plate: number, plate type, power type and displacement, kept in the
 * motorcycle preferences.
 */
public class MotorPreferenceManager {

    private static final MotorPreferenceManager INSTANCE = new MotorPreferenceManager();

    public static MotorPreferenceManager getInstance() {
        return INSTANCE;
    }

    private MotorPreferenceManager() {
    }

    /**
     * Asks PreferencesApi for editor 2 on every call instead of caching it, so all getters and
     * savePlate use the same store.
     */
    private PreferenceEditor prefs() {
        return PreferencesApi.INSTANCE.getApi().getEditorFor(2);
    }

    public String getPlate() {
        return prefs().getString("plate", "");
    }

    public int getPlateType() {
        return prefs().getInt("plate_type", 0);
    }

    public int getPowerType() {
        // Unlike the plate type, the power type falls back to 2, not 0, when nothing is stored.
        return prefs().getInt("power_type", 2);
    }

    public String getDisplacement() {
        return prefs().getString("displacement", "");
    }

    /**
     * Writes all four values through one editor.
     */
    public void savePlate(String plate, int plateType, int powerType, String displacement) {
        PreferenceEditor prefs = prefs();
        prefs.putString("plate", plate);
        prefs.putInt("plate_type", plateType);
        prefs.putInt("power_type", powerType);
        prefs.putString("displacement", displacement);
    }
}
