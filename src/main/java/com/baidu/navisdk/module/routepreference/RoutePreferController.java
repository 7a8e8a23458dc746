package com.baidu.navisdk.module.routepreference;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A vehicle's route preference and plate, as its route planning reads them: each vehicle's
 * controller says where they are kept; listeners hear a preference that changes.
 */
public abstract class RoutePreferController {

    /** Hears a changed preference: its kind and whether it is now on. */
    public interface PreferenceChangeListener {
        void onPreferenceChanged(int type, boolean prefer);
    }

    private final String name;
    private final CopyOnWriteArrayList<PreferenceChangeListener> listeners = new CopyOnWriteArrayList<>();

    protected RoutePreferController(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The vehicle's stored route preference. */
    public abstract int getPreference();

    /** The preference the plate sets (1 on, 0 off), -1 without a plate. */
    public abstract int getPreferenceForPlate(String plate);

    public abstract String getPlate();

    public abstract void setRoutePreference(int prefer);

    public abstract boolean hasPlate();

    public void addPreferenceChangeListener(PreferenceChangeListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removePreferenceChangeListener(PreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    protected void notifyPreferenceChanged(int type, boolean prefer) {
        for (PreferenceChangeListener listener : listeners) {
            listener.onPreferenceChanged(type, prefer);
        }
    }
}
