/*
 * Contract for a performance monitor tuned by frame rate, mode and an enabled flag, and applied to
 * or checked against a MapController.
 */
package com.baidu.navisdk.api.performance.interfaces;

import com.baidu.platform.comapi.map.MapController;

public interface PerformanceMonitor {


    void setFps(int fps);

    void setMode(int mode);

    void setEnabled(boolean enabled);

    void applyToMap(boolean applied, MapController mMapController);

    boolean isAppliedToMap(boolean applied, MapController mMapController);
}
