// Stand-in for the map engine's NaviMapViewListener (com.baidu.platform.comapi.map), which is not
// served.
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.Point;

/** Told about a navigation map's events. */
public interface NaviMapViewListener {
    void onMapRenderModeChange(int renderMode);

    void onMapAnimationFinish();

    void resizeScreen(int width, int height);

    boolean onItemClick(String type, int outerIndex, int innerIndex);

    void onAction(int action, Object data);

    Point onTapInterception(Point point);
}
