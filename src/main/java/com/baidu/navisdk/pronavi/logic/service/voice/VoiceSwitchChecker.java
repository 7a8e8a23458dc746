/*
 * Decides from an int priority whether playback may proceed.
 */
package com.baidu.navisdk.pronavi.logic.service.voice;

public interface VoiceSwitchChecker {
    boolean canPlay(int priority);
}
