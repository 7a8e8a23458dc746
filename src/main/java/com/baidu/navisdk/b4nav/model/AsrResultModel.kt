/*
 * Holds voice command state as live data, each created only on first use; every method hands its
 * one value to the base model's updateLiveData for the matching field.
 */
package com.baidu.navisdk.b4nav.model

import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.model.asr.AsrResult

/**
 * 语音指令结果：指令执行前的通知、收音音量，以及初始、预置与最终的识别结果
 */
class AsrResultModel : DataModel<NavContext>() {

    /** 每次指令执行前加一 */
    val preActionData: SafeLiveData<Int> by lazy { SafeLiveData() }

    val volumeData: SafeLiveData<Int?> by lazy { SafeLiveData() }

    val initResultData: SafeLiveData<AsrResult?> by lazy { SafeLiveData() }

    val presetResultData: SafeLiveData<AsrResult?> by lazy { SafeLiveData() }

    val endResultData: SafeLiveData<AsrResult?> by lazy { SafeLiveData() }

    /**
     * Counter behind preActionData: it is pre-incremented, so the first onPreAction posts 1, the
     * next 2, each one higher than the last.
     */
    private var preActionCount = 0

    fun onPreAction() {
        updateLiveData(preActionData, ++preActionCount)
    }

    fun updateVolume(volume: Int?) {
        updateLiveData(volumeData, volume)
    }

    fun updateInitResult(result: AsrResult?) {
        updateLiveData(initResultData, result)
    }

    fun presetResult(result: AsrResult?) {
        updateLiveData(presetResultData, result)
    }

    fun updateEndResult(result: AsrResult?) {
        updateLiveData(endResultData, result)
    }
}
