package com.baidu.navisdk.api.setting.showmap.interfaces;

/**
 * Told when the show-map switch changes.
 */
public interface ShowMapListener {
    void onShowMapChanged(int mapSwitch);
}
