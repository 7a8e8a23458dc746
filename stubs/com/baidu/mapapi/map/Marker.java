// Stand-in for the map SDK's Marker (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** An overlay made from MarkerOptions. */
public final class Marker extends Overlay {
    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
    }
}
