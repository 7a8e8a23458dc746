/*
 * Callbacks for a satellite display: shown, status, progress as total and visible satellite
 * counts, and hidden. Every callback defaults to a no-op, and each static helper in DefaultImpls
 * likewise does nothing, so implementers override only what they need.
 */
package com.baidu.navisdk.api.routeguide.satellite.interfaces;

public interface SatelliteListener {
    default void onShow() {
    }

    default void onStatus(int status) {
    }

    default void onProgress(int totalSatelliteCount, int visibleSatelliteCount) {
    }

    default void onHide() {
    }

    // 接口方法的默认实现
    final class DefaultImpls {
        public static void onShow(SatelliteListener listener) {
        }

        public static void onStatus(SatelliteListener listener, int status) {
        }

        public static void onProgress(SatelliteListener listener, int totalSatelliteCount, int visibleSatelliteCount) {
        }

        public static void onHide(SatelliteListener listener) {
        }
    }
}
