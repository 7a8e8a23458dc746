// Stand-in for the map SDK's CoordinateUtil (com.baidu.platform.comapi.location), which is not
// served.
package com.baidu.platform.comapi.location;

import com.baidu.platform.comapi.basestruct.Point;

/** Formats points. */
public class CoordinateUtil {
    /** A point as the geo text "x,y" that the address store (AddressSaveHelper) reads. */
    public static String pointToGeoString(Point point) {
        return point.x + "," + point.y;
    }
}
