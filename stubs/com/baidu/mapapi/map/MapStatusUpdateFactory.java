// Stand-in for the map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Builds map status updates. */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }
}
