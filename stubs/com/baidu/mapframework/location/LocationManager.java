// Stand-in for the map app's location manager that the navigation slice reads the current fix
// from. It keeps the listeners; no location source feeds it here, so it has no valid fix and
// getCurLocation answers null.
package com.baidu.mapframework.location;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManager {

    /** One location fix (longitude and latitude in degrees × 100000). */
    public static class LocData {
        public double longitude;
        public double latitude;
        public float speed;
        public float direction;
        public float accuracy;
        public int type;
        public String networkLocType;
        public Bundle extraInfo;
    }

    private static final LocationManager sInstance = new LocationManager();

    private final List<LocationChangeListener> listeners = new CopyOnWriteArrayList<>();
    private LocData current;

    public static LocationManager getInstance() {
        return sInstance;
    }

    public void addLocationChangeLister(LocationChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationChangeLister(LocationChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isLocationValid() {
        return current != null;
    }

    public LocData getCurLocation(LocationChangeListener.CoordType coordType) {
        return current;
    }
}
