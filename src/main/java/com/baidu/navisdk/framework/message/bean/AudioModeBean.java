package com.baidu.navisdk.framework.message.bean;

/**
 * 音频模式消息：是否生效、目标 AudioManager 模式和模式类型（2 为持续保持该模式）
 */
public class AudioModeBean {

    private final boolean enabled;

    private final int mode;

    private final int modeType;

    public AudioModeBean(boolean enabled, int mode, int modeType) {
        this.enabled = enabled;
        this.mode = mode;
        this.modeType = modeType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMode() {
        return mode;
    }

    /** The same mode under the name the speak-mode service reads. */
    public int getAudioMode() {
        return mode;
    }

    public int getModeType() {
        return modeType;
    }
}
