/*
 * Enumerates two start modes, cold and warm, each carrying a fixed integer code of 1 and 2.
 */
package com.baidu.navisdk.pronavi.jmode.asr;

/**
 * @Description: 启动模式：冷启动/热启动
 */
public enum StartMode {
    COLD(1),
    WARM(2);

    private final int value;

    private StartMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
