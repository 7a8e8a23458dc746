package com.baidu.navisdk.api.setting.limit.interfaces;

/**
 * Told when the plate restriction setting of a user type changes.
 */
public interface LimitListener {
    void onLimitChanged(int userType, boolean isOpen);
}
