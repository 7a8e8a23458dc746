// Stand-in for the map SDK's OverlayOptions (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** Describes an overlay; BaiduMap.addOverlay turns it into one. */
public abstract class OverlayOptions {
    Overlay createOverlay(BaiduMap map) {
        return new Overlay(map, this);
    }
}
