package com.baidu.navisdk.api.setting.showarea.interfaces;

/**
 * Told when a panel shown on the guidance screen is switched; implementers override the ones they follow.
 */
public interface ShowAreaListener {
    default void onHighSpeedPanelChanged(boolean isOn) {
    }

    default void onSpeedClockChanged(boolean isOn) {
    }
}
