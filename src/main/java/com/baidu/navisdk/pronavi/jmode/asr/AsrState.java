package com.baidu.navisdk.pronavi.jmode.asr;

/**
 * @Description: 面板上语音助手的状态
 */
public enum AsrState {
    /** 空闲 */
    IDLE,
    /** 唤醒后保持 */
    HOLDING,
    /** 正在识别 */
    IN_ASR,
    /** 显示通知 */
    SHOW_NOTIFICATION,
    /** 只执行动作，不显示面板 */
    ONLY_ACTION
}
