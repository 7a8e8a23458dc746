package com.baidu.navisdk.api.routeguide.speed.interfaces;

public interface SpeedValueListener {
    /**
     * Both the old and the new speed are passed, so the change can be computed.
     */
    void onSpeedChange(int speedOld, int speedNew);     //  当前速度发生变化
}
