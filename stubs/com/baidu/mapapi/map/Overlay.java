// Stand-in for the map SDK's Overlay (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** An overlay on a map, made from its options. */
public class Overlay {
    private final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        map.removeOverlay(this);
    }
}
