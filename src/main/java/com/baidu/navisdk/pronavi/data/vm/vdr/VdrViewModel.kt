/*
 * Holds two UI flags, showing and in navigation, and exposes VDR data taken from the
 * ProNaviVdrViewModel logic model found through uiContext.
 */
package com.baidu.navisdk.pronavi.data.vm.vdr

import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.ProNaviVdrViewModel

class VdrViewModel : ProNaviIndoorParkModel() {

    private var showing = false
    private var inNavigation = false

    /**
     * Resolved once; if uiContext is null at first access, the null is kept for this object's
     * lifetime, and so are the LiveData below.
     */
    private val vdrModel by lazy { uiContext?.getLogicModel(ProNaviVdrViewModel::class.java) }
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun setInNavigation(inNavigation: Boolean) {
        this.inNavigation = inNavigation
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun isInNavigation(): Boolean {
        return inNavigation
    }

    /**
     * Returns false when uiContext, the api center or the call result is null, otherwise the
     * "resultA" boolean.
     */
    fun hasBottomBarResult(): Boolean {
        // Asks the bottom bar component (api 10106) for its status
        val apiResult = uiContext?.apiCenter?.withTarget("RGBottomBarStatusComponent")
            ?.withApi(10106)?.call()
        return apiResult?.getBoolean("resultA") ?: false
    }

    /****************************导航vdr数据 ************************************************/
    val stateLiveData by lazy { vdrModel?.vdrDataLiveData }
    val indexLiveData by lazy { vdrModel?.vdrTypeLiveData }
    val countLiveData by lazy { vdrModel?.vdrIntLiveData }
    val visibleLiveData by lazy { vdrModel?.vdrFakeYawingLiveData }
    /**
     * Not lazy, so it reads the model's flag on every access.
     */
    val isVdrModelActive
        get() = vdrModel?.isVdrMode ?: false
}
