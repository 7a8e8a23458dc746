// Stand-in for the map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** Builds overlay images. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
