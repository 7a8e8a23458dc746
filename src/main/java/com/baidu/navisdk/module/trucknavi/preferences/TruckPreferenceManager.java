/*
 * Reads and writes the whole vehicle JSON string under the key vehicle_info_json of the editor
 * that getEditorFor(3) returns, through the single instance getInstance hands out.
 */
package com.baidu.navisdk.module.trucknavi.preferences;

import com.baidu.navisdk.api.preferences.PreferencesApi;

/**
 * The truck's stored vehicle data, one JSON string kept in the truck preferences.
 */
public class TruckPreferenceManager {

    private static final TruckPreferenceManager INSTANCE = new TruckPreferenceManager();

    public static TruckPreferenceManager getInstance() {
        return INSTANCE;
    }

    private TruckPreferenceManager() {
    }

    public String getVehicleInfoJson() {
        // Passes an empty string, not null, as the default value for the read.
        return PreferencesApi.INSTANCE.getApi().getEditorFor(3).getString("vehicle_info_json", "");
    }

    public void saveVehicleInfoJson(String json) {
        PreferencesApi.INSTANCE.getApi().getEditorFor(3).putString("vehicle_info_json", json);
    }
}
