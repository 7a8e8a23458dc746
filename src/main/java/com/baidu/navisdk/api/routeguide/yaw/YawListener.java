/*
 * Adds and removes YawStateListener callbacks that report yaw start, change and stop.
 */
package com.baidu.navisdk.api.routeguide.yaw;

import com.baidu.navisdk.api.routeguide.yaw.interfaces.YawStateListener;

public interface YawListener {
    /**
     * 添加 偏航变换监听器
     */
    void addYawListener(YawStateListener listener);

    /**
     * 移除 偏航变换监听器
     */
    void removeYawListener(YawStateListener listener);
}
