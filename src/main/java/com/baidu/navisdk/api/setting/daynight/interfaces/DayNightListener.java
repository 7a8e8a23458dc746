package com.baidu.navisdk.api.setting.daynight.interfaces;

/**
 * Told when the day/night mode setting changes.
 */
public interface DayNightListener {
    void onDayNightChanged(int mode);
}
