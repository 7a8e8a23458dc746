package com.baidu.navisdk.api.setting.navihdmode.interfaces;

/**
 * Told when the HD navigation mode changes.
 */
public interface NaviHdModeListener {
    void onNaviHdModeChanged(int state);
}
