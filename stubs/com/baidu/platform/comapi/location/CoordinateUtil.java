// Stand-in for the map SDK's CoordinateUtil (com.baidu.platform.comapi.location), which is not
// served.
package com.baidu.platform.comapi.location;

import com.baidu.platform.comapi.basestruct.Point;

/** Formats points. */
public class CoordinateUtil {
    /** A point as the JSON "{\"x\":X,\"y\":Y}" the SDK stores addresses with. */
    public static String pointToGeoString(Point point) {
        return "{\"x\":" + point.x + ",\"y\":" + point.y + "}";
    }
}
