/*
 * Callback pair signalling that a sensor has started or stopped.
 */
package com.baidu.navisdk.api.routeguide.sensor.interfaces;

public interface SensorStateListener {
    void onStart();             // 传感器开始

    void onStop();              // 传感器结束
}
