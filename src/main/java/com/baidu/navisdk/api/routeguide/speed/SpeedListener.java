package com.baidu.navisdk.api.routeguide.speed;

import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedSwitchListener;
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedValueListener;

/**
 * Value listeners get each speed change and switch listeners get dial show or hide;
 * getCurrentSpeed reads without subscribing.
 */
public interface SpeedListener {
    void addValueListener(SpeedValueListener listener);     //  添加 速度值 监听器

    void removeValueListener(SpeedValueListener listener);  //  移除 速度值 监听器

    void addSwitchListener(SpeedSwitchListener listener);   //  添加 速度盘开关状态 监听器

    void removeSwitchListener(SpeedSwitchListener listener);//  移除 速度盘开关状态 监听器

    int getCurrentSpeed();                               //  获取 当前速度
}
