// Stand-in for the map SDK's MapStatusUpdate (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map's status, applied by BaiduMap.animateMapStatus. */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
