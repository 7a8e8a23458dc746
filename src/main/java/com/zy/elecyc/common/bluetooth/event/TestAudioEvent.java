package com.zy.elecyc.common.bluetooth.event;

/**
 * Reply to an audio test.
 */
public enum TestAudioEvent {
    SUCCESS, FAIL
}
