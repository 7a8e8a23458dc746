/*
 * Callbacks for the start of a yaw, its changes and its stop.
 */
package com.baidu.navisdk.api.routeguide.yaw.interfaces;

public interface YawStateListener {
    void onYawStart();           // 偏航开始

    void onYawChange(boolean isChange);           // 偏航变化

    void onYawStop();           // 偏航结束
}
