package com.baidu.navisdk.api.routeguide.speed.interfaces;

public interface SpeedValueListener {
    /**
     * Both the old and the new speed are passed, so the change can be computed.
     */
    default void onSpeedChange(int speedOld, int speedNew) {     //  当前速度发生变化
        onSpeedLimitUpdate(speedOld, speedNew);
    }

    /** The same event as the speed limit and the strong over-speed limit. */
    default void onSpeedLimitUpdate(int speedLimit, int strongSpeedLimit) {
    }
}
