// Stand-in for the native map renderer's controller base: its monitor modes (how the renderer
// follows the car).
package com.baidu.nplatform.comapi.map;

public class MapController {

    /** How the map follows the car. */
    public enum MonitorMode {
        NaviNormal,
        NaviCruise
    }
}
