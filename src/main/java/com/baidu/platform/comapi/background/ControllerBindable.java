/*
 * Lets a layer be given a map controller after it is built.
 */
package com.baidu.platform.comapi.background;

import com.baidu.platform.comapi.map.MapController;

/**
 * 需要地图控制器的图层
 */
public interface ControllerBindable {
    void bindController(MapController controller);
}
