package com.baidu.navisdk.api.map.interfaces;

/** 日夜模式变化回调；isDay 为 true 表示白天模式 */
public interface NightModeListener {
    void onDayModeChanged(boolean isDay);
}
