/*
 * Registration point for SensorStateListener callbacks, which hear when the sensor starts and
 * stops.
 */
package com.baidu.navisdk.api.routeguide.sensor;

import com.baidu.navisdk.api.routeguide.sensor.interfaces.SensorStateListener;

public interface SensorListener {
    void register(SensorStateListener listener);            // 注册 传感器监听器

    void unregister(SensorStateListener listener);          // 反注册 传感器监听器
}
