package com.baidu.navisdk.api.common.data;

/**
 * Checks on map points before they are converted.
 */
public final class CoordinateValidator {

    private CoordinateValidator() {
    }

    /** True for a missing point or one with no Mercator coordinates (0, 0). */
    public static boolean isEmpty(GeoPoint2 point) {
        return point == null || (point.getMcX() == 0 && point.getMcY() == 0);
    }
}
