/*
 * Holds one static check and no state; the private constructor stops instantiation.
 */
package com.baidu.navisdk.api.common.data;

/**
 * 坐标有效性判断
 */
public final class CoordinateValidator {

    private CoordinateValidator() {
    }

    /** 空点：null，或 x、y 都为 0 */
    public static boolean isEmpty(GeoPoint2 point) {
        return point == null || (point.getX() == 0 && point.getY() == 0);
    }
}
