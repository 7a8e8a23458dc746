/*
 * Receives VDR events through eight callbacks: one int mode state, four android.os.Message events
 * (result, record, error, start) and three boolean flags (debug, enable, calibrate). Every
 * callback has an empty default, so an implementer overrides only the events it cares about and
 * the rest are silently dropped. The DefaultImpls helpers cover every callback except onStart, and
 * each has an empty body, so forwarding to one has the same effect as not overriding that
 * callback.
 */
package com.baidu.navisdk.api.routeguide.vdr.interfaces;

import android.os.Message;

/**
 * <p> VDR事件监听器
 */
public interface VdrEventListener {
    /**
     * 最新 状态
     */
    default void onState(int mode) {
    }

    /**
     * 结果消息
     */
    default void onResult(Message message) {
    }

    /**
     * 录制消息
     */
    default void onRecord(Message message) {
    }

    /**
     * 错误消息
     */
    default void onError(Message message) {
    }

    /**
     * 调试消息
     */
    default void onDebug(boolean isDebugOpen) {
    }

    /**
     * 启动状态
     */
    default void onStart(Message message) {
    }

    /**
     * VDR开关
     */
    default void onEnable(boolean enable) {
    }

    /**
     * 校准情况
     */
    default void onCalibrate(boolean enable) {
    }

    // 接口方法的默认实现
    final class DefaultImpls {
        /**
         * These helpers have empty bodies, as the callbacks' defaults do; delegating to one ignores
         * that event.
         */
        public static void onState(VdrEventListener listener, int mode) {
        }

        public static void onResult(VdrEventListener listener, Message message) {
        }

        public static void onEnable(VdrEventListener listener, boolean enable) {
        }

        public static void onRecord(VdrEventListener listener, Message message) {
        }

        public static void onCalibrate(VdrEventListener listener, boolean enable) {
        }

        public static void onError(VdrEventListener listener, Message message) {
        }

        public static void onDebug(VdrEventListener listener, boolean isDebugOpen) {
        }
    }

}
