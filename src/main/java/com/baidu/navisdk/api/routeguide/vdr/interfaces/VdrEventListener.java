package com.baidu.navisdk.api.routeguide.vdr.interfaces;

import android.os.Message;

/**
 * <p> VDR事件监听器
 */
public interface VdrEventListener {
    /**
     * 最新 状态
     */
    void onState(int mode);

    /**
     * 结果消息
     */
    void onResult(Message message);

    /**
     * 录制消息
     */
    void onRecord(Message message);

    /**
     * 错误消息
     */
    void onError(Message message);

    /**
     * 调试消息
     */
    void onDebug(boolean isDebugOpen);

    /**
     * 启动状态
     */
    void onStart(Message message);

    /**
     * VDR开关
     */
    void onEnable(boolean enable);

    /**
     * 校准情况
     */
    void onCalibrate(boolean enable);

    // 接口方法的默认实现
    final class DefaultImpls {
        /**
         * These helpers have empty bodies and cover every callback except onStart, which has no
         * helper here, so an implementer must always write onStart itself; delegating to any other
         * callback ignores that event.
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
