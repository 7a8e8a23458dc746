// Stand-in for the map engine's local traffic-limit overlay (com.baidu.platform.comapi.map), which
// is not served: it keeps the limit data it is given; nothing is rendered.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comjni.map.basemap.AppBaseMap;

/** The traffic-limit areas drawn over a base map. */
public class LocalLimitMapOverlay extends Overlay {
    private final AppBaseMap baseMap;

    public LocalLimitMapOverlay(AppBaseMap baseMap) {
        this.baseMap = baseMap;
    }
}
