/*
 * Names the four visual styles a voice button can be built in.
 */
package com.baidu.navisdk.pronavi.jmode.asr;

public enum VoiceBtnStyle {
    NORMAL, YE_YOU_YOU, DIGITAL_HUMAN, WEBP_DIGITAL_HUMAN
}
