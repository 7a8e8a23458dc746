// Stand-in for the map SDK's SDKInitializer (com.baidu.mapapi), which is not served.
package com.baidu.mapapi;

/** SDK-wide settings. */
public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    /** Coordinate system the SDK's API takes and gives; BD09LL unless set otherwise. */
    public static CoordType getCoordType() {
        return coordType;
    }
}
