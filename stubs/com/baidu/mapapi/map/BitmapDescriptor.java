// Stand-in for the map SDK's BitmapDescriptor (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** An overlay image, named by its drawable resource. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
