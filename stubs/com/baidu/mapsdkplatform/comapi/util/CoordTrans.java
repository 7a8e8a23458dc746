// Stand-in for the map SDK's CoordTrans (com.baidu.mapsdkplatform.comapi.util), which is not
// served. The stand-in map draws in the coordinates it is given, so there is no offset between
// its systems and a point converts to itself.
package com.baidu.mapsdkplatform.comapi.util;

import com.baidu.mapapi.model.LatLng;

/** Converts points between coordinate systems. */
public class CoordTrans {
    public static LatLng gcjToBaidu(LatLng point) {
        return point == null ? null : new LatLng(point.latitude, point.longitude);
    }
}
