/*
 * Helpers for a vehicle type code and for asking AudioApi for transient audio focus.
 * requestAudioFocus builds an AudioFocusRequest on Android O and later and passes a listener on
 * older releases. requestAudioFocusLegacy always uses the stream-based call and returns its
 * result. Both focus listeners ignore every change.
 */
package com.baidu.navisdk.ugc.utils

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.baidu.navisdk.api.audio.AudioApi
import com.baidu.navisdk.module.vehiclemanager.VehicleManager

object AudioFocusHelper {

    /**
     * 获取车辆类型编码
     */
    fun getVehicleTypeCode(): String {
        // Mapping: type 1 with subtype 1 gives "2", any other type 1 gives "1", type 3 gives "3",
        // and every other type gives "1".
        val vehicleType = VehicleManager.getInstance().getVehicleType()
        return when (vehicleType) {
            1 -> {
                if (VehicleManager.getInstance().getSubType() == 1) {
                    "2"
                } else {
                    vehicleType.toString()
                }
            }
            3 -> vehicleType.toString()
            else -> "1"
        }
    }

    fun requestAudioFocus(mContext: Context): Boolean {
        val audioController = AudioApi.getInstance()
        // The AudioFocusRequest builder needs API 26, so older releases fall back to the
        // listener-based request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE).build()
            focusRequest?.run {
                audioController.requestAudioFocus(mContext, this)
            }
        } else {
            audioController.requestAudioFocus(mContext, AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
                onAudioFocusChanged(
                    focusChange
                )
            })
        }
        // Returns true in both branches; the outcome of the focus request is not passed back.
        return true
    }

    fun requestAudioFocusLegacy(mContext: Context): Boolean {
        // Requests AUDIOFOCUS_GAIN_TRANSIENT on STREAM_MUSIC and returns whatever AudioApi
        // reports.
        return AudioApi.getInstance().requestAudioFocus(mContext, { focus -> onAudioFocusChangedLegacy(focus) }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    private fun onAudioFocusChanged(focusChange: Int) {
        // 焦点变化时无需处理
    }

    private fun onAudioFocusChangedLegacy(focusChange: Int) {
        // 焦点变化时无需处理
    }
}
