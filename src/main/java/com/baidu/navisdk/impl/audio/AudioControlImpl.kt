/*
 * Gives the SDK's audio controller interface a thin layer over Android's AudioManager. Every
 * method looks the manager up from the caller's context, forwards its arguments and returns the
 * platform result as is; only the focus request converts its result. The only state is the focus
 * listener list, which the focus-change callback built in init walks on a copy, passing the raw
 * focus-change code to each listener in list order.
 */
package com.baidu.navisdk.impl.audio

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.baidu.navisdk.api.audio.interfaces.AudioController
import com.baidu.navisdk.api.audio.interfaces.AudioFocusListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.util.common.LogModule
import java.util.ArrayList
import java.util.concurrent.Executor

@Instance
internal class AudioControlImpl : AudioController {

    /**
     * A plain ArrayList with no synchronization; the snapshot taken in the callback keeps a
     * listener that edits this list during notification from disturbing the loop.
     */
    private val listeners: MutableList<AudioFocusListener> = ArrayList()

    init {
        // Logs the code when TTS logging is on, then passes it unchanged (for example
        // AUDIOFOCUS_LOSS_TRANSIENT) to each listener held at the moment of the change.
        val callingListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            if (LogModule.TTS.isEnabled()) {
                LogModule.TTS.e("BNAudioImpl", "onAudioFocusChange, focusChange = $focusChange")
            }
            // Iterate over a copy so listeners may change the list while being notified
            val listenersCopy = ArrayList(listeners)
            val it: Iterator<AudioFocusListener> = listenersCopy.iterator()
            while (it.hasNext()) {
                val listener: AudioFocusListener = it.next()
                listener.onAudioFocusChange(focusChange)
            }
        }
    }

    private fun getAudioManager(context:Context): AudioManager {
        // Looked up anew on every call, and the cast throws if the service lookup yields null.
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun abandonAudioFocus2(context: Context, listener:AudioManager.OnAudioFocusChangeListener): Int {
        // Returns AudioManager's own result code, so callers compare it with
        // AUDIOFOCUS_REQUEST_GRANTED themselves.
        return getAudioManager(context).abandonAudioFocus(listener)
    }

    override fun setAudioMode(context: Context, mode:Int) {
        getAudioManager(context).setMode(mode)
    }

    override fun adjustStreamVolume2(context: Context, streamType: Int, direction: Int, flags:Int) {
        return getAudioManager(context).adjustStreamVolume(streamType, direction, flags)
    }

    override fun setStreamMute2(context: Context, streamType: Int, state: Boolean) {
        getAudioManager(context).setStreamMute(streamType, state)
    }

    override fun abandonAudioFocusRequest2(context: Context, request:AudioFocusRequest) {
        getAudioManager(context).abandonAudioFocusRequest(request)
    }

    override fun removeOnModeChangedListener2(context:Context, callingListener: AudioManager.OnModeChangedListener) {
        getAudioManager(context).removeOnModeChangedListener(callingListener)
    }

    override fun addOnModeChangedListener2(
        context:Context,
        ctxMainExecutor: Executor,
        callingListener: AudioManager.OnModeChangedListener
    ) {
        // Callbacks run on the given executor; pass the same listener instance to
        // removeOnModeChangedListener2 to stop them.
        getAudioManager(context).addOnModeChangedListener(ctxMainExecutor, callingListener)
    }

    override fun setBluetoothScoOn2(context:Context, on: Boolean) {
        getAudioManager(context).setBluetoothScoOn(on)
    }

    override fun requestAudioFocus2(
        context:Context,
        listener: AudioManager.OnAudioFocusChangeListener,
        streamType: Int,
        durationHint: Int
    ) : Boolean {
        // Only a grant counts as success: a failed or delayed result gives false, and any
        // exception thrown by the request is printed and also gives false, so callers cannot tell
        // an error from a refusal.
        return try {
            getAudioManager(context).requestAudioFocus(
                listener,
                streamType,
                durationHint
            ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun getStreamMaxVolume2(context: Context, type:Int) : Int {
        return getAudioManager(context).getStreamMaxVolume(type)
    }

    override fun setSpeakerphoneOn2(context:Context, on: Boolean) {
        getAudioManager(context).setSpeakerphoneOn(on)
    }

    override fun getStreamVolume2(context: Context, type:Int): Int {
        return getAudioManager(context).getStreamVolume(type)
    }

    override fun stopBluetoothSco2(context: Context) {
        getAudioManager(context).stopBluetoothSco()
    }

    override fun isSpeakerphoneOn2(context: Context) : Boolean {
        return getAudioManager(context).isSpeakerphoneOn
    }

    override fun isStreamMute2(context: Context, stream: Int): Boolean {
        return getAudioManager(context).isStreamMute(stream)
    }

    override fun isBluetoothScoAvailableOffCall2(context: Context): Boolean {
        return getAudioManager(context).isBluetoothScoAvailableOffCall
    }

    override fun getMode2(context: Context): Int {
        return getAudioManager(context).mode
    }

    override fun startBluetoothSco2(context: Context) {
        // The platform brings the SCO link up asynchronously, so isBluetoothScoOn2 may still read
        // false right after this returns.
        getAudioManager(context).startBluetoothSco()
    }

    override fun isMusicActive2(context: Context): Boolean {
        return getAudioManager(context).isMusicActive
    }

    override fun isBluetoothScoOn2(context: Context): Boolean {
        return getAudioManager(context).isBluetoothScoOn
    }
}
