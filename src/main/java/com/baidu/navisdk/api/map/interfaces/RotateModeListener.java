/*
 * Callback that is told the map's new rotate mode as an integer code.
 */
package com.baidu.navisdk.api.map.interfaces;

/** 地图旋转模式变化回调 */
public interface RotateModeListener {
    void onRotateModeChanged(int mode);
}
