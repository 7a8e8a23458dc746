// Stand-in for the bike navigation SDK's BikeRouteNodeInfo (com.baidu.mapapi.bikenavi.params),
// which is not served.
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

/** A start or end of a route. */
public class BikeRouteNodeInfo {
    private LatLng location;

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
