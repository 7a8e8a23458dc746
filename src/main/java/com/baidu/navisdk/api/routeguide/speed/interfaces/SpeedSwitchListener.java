package com.baidu.navisdk.api.routeguide.speed.interfaces;

public interface SpeedSwitchListener {
    /**
     * show is true when the speed dial is shown and false when it is hidden.
     */
    default void onSwitch(boolean show) {    //  速度盘开关状态 发生变化
        onHideStateUpdate(!show);
    }

    /** The same event as whether the speed dial is hidden. */
    default void onHideStateUpdate(boolean isHide) {
    }
}
