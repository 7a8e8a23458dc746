// Stand-in for the map engine's DrawFrameListener (com.baidu.platform.comapi.map), which is not
// served.
package com.baidu.platform.comapi.map;

/** Told on the render thread that a frame is due. */
public interface DrawFrameListener {
    void onDrawFrame();
}
