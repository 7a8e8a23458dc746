/*
 * Publishes voice wake-up and speech recognition events through lazily created live data streams:
 * a wake-up state, a wake-up index, and partial, final and general recognition results. Each post
 * method forwards one value to its stream through updateLiveData. resetWakeupState puts the state
 * back to the default of 1.
 */
package com.baidu.navisdk.b4nav.model

import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.model.asr.AsrResult

class VoiceWakeupModel : DataModel<NavContext>() {

    /**
     * Within this class, only resetWakeupState writes here, and it always writes defaultState.
     */
    val wakeupStateData: SafeLiveData<Int> by lazy {
        SafeLiveData()
    }

    val wakeupIndexData: SafeLiveData<Int> by lazy {
        SafeLiveData()
    }

    val partialResultData: SafeLiveData<AsrResult> by lazy {
        SafeLiveData()
    }

    val finalResultData: SafeLiveData<AsrResult> by lazy {
        SafeLiveData()
    }

    val resultData: SafeLiveData<AsrResult> by lazy {
        SafeLiveData()
    }

    private val extraResultData: SafeLiveData<AsrResult> by lazy {
        SafeLiveData()
    }

    private val defaultState = 1

    fun postWakeupIndex(index: Int) {
        updateLiveData(wakeupIndexData, index)
    }

    fun postResult(result: AsrResult) {
        updateLiveData(resultData, result)
    }

    fun postPartialResult(result: AsrResult) {
        updateLiveData(partialResultData, result)
    }

    fun postFinalResult(result: AsrResult) {
        updateLiveData(finalResultData, result)
    }

    fun resetWakeupState() {
        updateLiveData(wakeupStateData, defaultState)
    }
}
