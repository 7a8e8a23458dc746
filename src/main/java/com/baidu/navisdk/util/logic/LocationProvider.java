package com.baidu.navisdk.util.logic;

import com.baidu.navisdk.api.common.data.GeoPoint;

/**
 * The navigation's current location and whether it is valid.
 */
public final class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    private LocationProvider() {
    }

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public boolean isLocationValid() {
        return LogicManager.getInstance().getLocationData().isValid();
    }

    /** The current location; an empty point while there is no valid fix. */
    public GeoPoint getCurrentLocation() {
        return LogicManager.getInstance().getGeoPoint();
    }
}
