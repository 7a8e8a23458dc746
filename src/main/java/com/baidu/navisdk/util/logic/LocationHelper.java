package com.baidu.navisdk.util.logic;

import com.baidu.navisdk.api.common.data.GeoPoint;

/**
 * The last valid fix of the navigation's location, as a point.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    /** The current location; an empty point while there is no valid fix. */
    public static GeoPoint getCurrentLocation() {
        return LocationProvider.getInstance().getCurrentLocation();
    }

    /** The last valid fix, or null when there is none yet. */
    public static GeoPoint getLastValidLocation() {
        return LocationHelperImpl.getInstance().getLastValidLocation() == null
                ? null : LogicManager.getInstance().getGeoPoint();
    }
}
