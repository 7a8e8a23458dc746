// Stand-in for the map SDK's MapRenderType (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** The kind of view a map renders into. */
public enum MapRenderType {
    SurfaceView,
    TextureView
}
