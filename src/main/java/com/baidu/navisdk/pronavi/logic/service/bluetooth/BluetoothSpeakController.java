/*
 * Decides whether navigation voice is routed out over Bluetooth and tells the guidance engine.
 * updateSpeakMode checks availability, then enables or disables Bluetooth mode. Both paths go
 * through setSpeakMode2, which skips the call when the mode is unchanged; otherwise it records a
 * statistic and sends the mode to the engine over JNI. The only state is the static currentMode,
 * which reset and release return to -1.
 */
package com.baidu.navisdk.pronavi.logic.service.bluetooth;

import android.content.Context;

import com.baidu.navisdk.bluetooth.BluetoothManager;
import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.FeatureSwitch;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics;

/**
 * 蓝牙播报/切出蓝牙控制
 */
public final class BluetoothSpeakController {
    /**
     * Instance used as the receiver for updateSpeakModeDefault. The only mutable state is static,
     * so every caller shares it.
     */
    public static final BluetoothSpeakController INSTANCE = new BluetoothSpeakController();

    private BluetoothSpeakController() {
    }

    /**
     * This is the last mode sent to the engine. A value of -1 means nothing has been sent since
     * start or reset, so the next update always passes the guard, even when it sends 0.
     */
    private static int currentMode = -1;

    private static String channelModeCode(int mode) {
        // Statistic code for the mode: 1 gives "2", and any other value, including 0, gives "1".
        return mode == 1 ? "2" : "1";
    }

    /**
     * 默认参数调用: mask 第 0 位置位时 context 取 null
     */
    public static void updateSpeakModeDefault(BluetoothSpeakController controller, Context context, int mask,
            Object marker) {
        // When bit 0 of mask is set, context is replaced with null; marker is ignored. For
        // example, mask 3 passes null and mask 2 passes context.
        controller.updateSpeakMode((mask & 1) != 0 ? null : context);
    }

    private static void setSpeakMode2(int mode) {
        // Dedup guard: if the mode is already current, the method returns before the statistic and
        // JNI call, so the engine only sees changes.
        if (BluetoothSpeakController.currentMode == mode) {
            LogModule moduleLogUtil = LogModule.COMMON;
            if (moduleLogUtil.isLoggable()) {
                moduleLogUtil.e("BlueToothStatus", "mode not change : " + mode + " " +
                        BNCommSettingManager.getInstance().getBluetoothChannelMode());
            }
            return;
        }

        BluetoothSpeakController.currentMode = mode;

        // 上传埋点
        UserOpStatistics.getInstance().add("12.0.2.1948",
                channelModeCode(mode), null, null);

        JNIGuidanceControl.getInstance().setSpeakMode(mode);
    }

    public static void reset() {
        currentMode = -1;
        // The engine returns to normal speech (0) while currentMode becomes -1. Because of this,
        // the next disable, which also sends 0, is not swallowed by the guard.
        JNIGuidanceControl.getInstance().setSpeakMode(0);
    }

    /**
     * Runs three checks in order: manager initialized, feature switch on, device connected. The
     * first check that fails logs and returns false.
     */
    public static boolean isBluetoothAvailable(Context context) {
        if (!BluetoothManager.getInstance().isInitialized()) {
            LogModule moduleLogUtil = LogModule.COMMON;
            if (moduleLogUtil.isLoggable()) {
                moduleLogUtil.e("BlueToothStatus", "blue not init");
            }
            return false;
        }

        if (!FeatureSwitch.isBluetoothEnabled()) {
            LogModule moduleLogUtil = LogModule.COMMON;
            if (moduleLogUtil.isLoggable()) {
                moduleLogUtil.e("BlueToothStatus", "blue not open");
            }
            return false;
        }

        if (!BluetoothManager.getInstance().isConnected()) {
            LogModule moduleLogUtil = LogModule.COMMON;
            if (moduleLogUtil.isLoggable()) {
                moduleLogUtil.e("BlueToothStatus", "blue not connect");
            }
            return false;
        }

        int channelMode = BNCommSettingManager.getInstance().getBluetoothChannelMode();
        // Only channel mode 0 or 1 counts as available; any other setting value gives false.
        return channelMode == 0 || channelMode == 1;
    }

    /**
     * -1: 未初始化; 0: 普通(默认); 1: 蓝牙模式
     */
    public static int getCurrentMode() {
        return currentMode;
    }

    public static void updateSpeakMode(Context context) {
        // This timestamp only feeds the cost-time log below.
        long startTime = System.currentTimeMillis();

        // One of the two modes is always requested here; a request for an unchanged mode is
        // dropped in setSpeakMode2.
        if (isBluetoothAvailable(context)) {
            enableBluetoothMode();
        } else {
            disableBluetoothMode();
        }

        LogModule moduleLogUtil = LogModule.COMMON;
        if (moduleLogUtil.isLoggable()) {
            moduleLogUtil.e("BlueToothStatus", "cost time: " + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * 释放：回到未初始化状态，引擎恢复普通播报
     */
    public static void release() {
        reset();
    }

    /**
     * 开启蓝牙切出播报
     */
    public static void enableBluetoothMode() {
        setSpeakMode2(1);
    }

    /**
     * 关闭蓝牙切出播报
     */
    public static void disableBluetoothMode() {
        setSpeakMode2(0);
    }
}
