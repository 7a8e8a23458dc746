package com.baidu.navisdk.api.setting.autolevel.interfaces;

/**
 * Told when the automatic map level setting changes.
 */
public interface AutoLevelListener {
    void onAutoLevelChanged(boolean isOn);
}
