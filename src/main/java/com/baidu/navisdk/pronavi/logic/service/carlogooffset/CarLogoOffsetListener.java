/*
 * Callback fired when the car icon's pixel offset changes. It passes the x/y translation, two
 * ApiHandler views and the map scene mode.
 */
package com.baidu.navisdk.pronavi.logic.service.carlogooffset;

import com.baidu.navisdk.framework.interfaces.ApiHandler;

public interface CarLogoOffsetListener {
    /**
     * 车标偏移发生改变
     */
    void onOffsetChanged(int translationPixelX, int translationPixelY, ApiHandler innerView, ApiHandler outerLayout, int mapSceneMode);

}
