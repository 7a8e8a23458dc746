package com.baidu.navisdk.util.logic;

import com.baidu.navisdk.api.common.data.GeoPoint;

/**
 * The last valid fix of the navigation's location, as a point.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    /** The last valid fix, or null when there is none yet. */
    public static GeoPoint getLastValidLocation() {
        return LocationHelperImpl.getInstance().getLastValidLocation() == null
                ? null : LogicManager.getInstance().getGeoPoint();
    }
}
