/*
 * Declares audio operations that each take a Context and work on that context's AudioManager. Most
 * members are abstract and left to an implementation. The default methods build on them: the
 * two-argument focus request fixes the music stream and transient exclusive gain, the
 * four-argument one passes its arguments through to requestAudioFocus2, and getAudioMode returns
 * getMode2. Only the AudioFocusRequest overload calls the AudioManager itself, and it counts focus
 * as gained only on AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.baidu.navisdk.api.audio.interfaces

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import java.util.concurrent.Executor

/**
 * 音频控制：给定 context 的 AudioManager 上的焦点、音量、模式与蓝牙 SCO
 */
interface AudioController : com.baidu.navisdk.api.ApiModule {
    fun abandonAudioFocus2(context: Context, listener: AudioManager.OnAudioFocusChangeListener): Int
    fun setAudioMode(context: Context, mode: Int)
    fun adjustStreamVolume2(context: Context, streamType: Int, direction: Int, flags: Int)
    fun setStreamMute2(context: Context, streamType: Int, state: Boolean)
    fun abandonAudioFocusRequest2(context: Context, request: AudioFocusRequest)
    fun removeOnModeChangedListener2(context: Context, callingListener: AudioManager.OnModeChangedListener)
    fun addOnModeChangedListener2(context: Context, ctxMainExecutor: Executor, callingListener: AudioManager.OnModeChangedListener)
    fun setBluetoothScoOn2(context: Context, on: Boolean)
    /**
     * The Boolean from this method is what both listener-based requestAudioFocus overloads return,
     * so an implementation decides for them what counts as granted.
     */
    fun requestAudioFocus2(context: Context, listener: AudioManager.OnAudioFocusChangeListener, streamType: Int, durationHint: Int): Boolean
    fun getStreamMaxVolume2(context: Context, type: Int): Int

    /** Focus by a request (API 26+); true when granted at once. */
    fun requestAudioFocus(context: Context, request: AudioFocusRequest): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(request) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    /** Focus for music, exclusive and for a while, with a listener. */
    fun requestAudioFocus(context: Context, listener: AudioManager.OnAudioFocusChangeListener): Boolean =
        requestAudioFocus2(context, listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)

    /**
     * Passes the stream type and duration hint unchanged to requestAudioFocus2.
     */
    fun requestAudioFocus(
        context: Context, listener: AudioManager.OnAudioFocusChangeListener, streamType: Int, durationHint: Int
    ): Boolean = requestAudioFocus2(context, listener, streamType, durationHint)
    fun setSpeakerphoneOn2(context: Context, on: Boolean)
    fun getStreamVolume2(context: Context, type: Int): Int
    fun stopBluetoothSco2(context: Context)
    fun isSpeakerphoneOn2(context: Context): Boolean
    fun isStreamMute2(context: Context, stream: Int): Boolean
    fun isBluetoothScoAvailableOffCall2(context: Context): Boolean
    fun getMode2(context: Context): Int

    /** The same mode under the name the Bluetooth audio-mode service reads. */
    fun getAudioMode(context: Context): Int = getMode2(context)
    fun startBluetoothSco2(context: Context)
    fun isMusicActive2(context: Context): Boolean
    fun isBluetoothScoOn2(context: Context): Boolean
}
