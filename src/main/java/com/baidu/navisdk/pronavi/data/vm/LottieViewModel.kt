package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

/**
 * The animation the guide panel plays (an arrival, a lane change…): null while none plays.
 */
class LottieViewModel : ProNaviIndoorParkModel() {

    /** One animation: its asset and whether it loops. */
    class LottieState(val assetName: String, val loop: Boolean = false) {
        override fun toString(): String = "LottieState(assetName=$assetName, loop=$loop)"
    }

    private val lottieState = SafeLiveData<LottieState?>()

    fun getLottieState(): LiveData<LottieState?> = lottieState

    /** Plays [state], or stops the animation with null. */
    fun setLottieState(state: LottieState?) {
        lottieState.value = state
    }
}
