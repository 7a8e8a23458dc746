/*
 * Callback pair notifying listeners when locating starts and stops.
 */
package com.baidu.navisdk.pronavi.logic.service.core.location;

/**
 *  定位信息回调
 */
public interface LocationCallback {
    void onLocationStart();

    void onLocationStop();
}
