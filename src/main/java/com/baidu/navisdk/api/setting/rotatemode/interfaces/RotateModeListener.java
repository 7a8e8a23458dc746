package com.baidu.navisdk.api.setting.rotatemode.interfaces;

/**
 * Told when the map rotate mode changes.
 */
public interface RotateModeListener {
    void onRotateModeChanged(int mode);
}
