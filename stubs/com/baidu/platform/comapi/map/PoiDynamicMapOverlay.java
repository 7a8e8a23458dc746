// Stand-in for the map engine's dynamic POI overlay (com.baidu.platform.comapi.map), which is not
// served: it keeps what it is told to show; nothing is rendered.
package com.baidu.platform.comapi.map;

/** Areas of interest of a route, drawn over the map. */
public class PoiDynamicMapOverlay extends DynamicMapOverlay {
    private String poiUid;

    public void setPoiUid(String poiUid) {
        this.poiUid = poiUid;
    }
}
