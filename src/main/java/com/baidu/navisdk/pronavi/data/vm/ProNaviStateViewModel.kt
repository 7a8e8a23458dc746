/*
 * Holds four lazily created LiveData streams for the pro-navigation screen: lane, escort start,
 * visibility and fixed button. Each set method writes the value of one stream, and the matching
 * get method hands the same instance to observers. Only the lane goes through a check before it is
 * written.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

class ProNaviStateViewModel : ProNaviIndoorParkModel() {
    /**
     * Created on first access by its getter or setter, so the stream exists only once something
     * uses it.
     */
    @get:JvmName("laneSourceLazy")
    private val laneSource: MutableLiveData<Int> by lazy { MutableLiveData() }
    @get:JvmName("escortStartSourceLazy")
    private val escortStartSource: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    init {
        // created but never read
        lazy { MutableLiveData<Boolean>() }
    }

    @get:JvmName("fixedBtnSourceLazy")

    private val fixedBtnSource: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    private fun getLaneSource(): MutableLiveData<Int> {
        return laneSource
    }

    private fun getEscortStartSource(): MutableLiveData<Boolean> {
        return escortStartSource
    }

    private fun getVisibleSource(): MutableLiveData<Boolean> {
        return visibleSource
    }

    private fun getFixedBtnSource(): MutableLiveData<Boolean> {
        return fixedBtnSource
    }

    @get:JvmName("visibleSourceLazy")

    private val visibleSource: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * Drops the lane when there is no route-guide UI context, in portrait, or when displayMode is
     * 2. For example, in landscape with mode 0, setLane(3) delivers 3 to observers, while in
     * portrait they keep their last value.
     */
    fun setLane(lane: Int) {
        getRouteGuideUiContext()?.apply {
            if (!this.isPortrait() && ProNaviConfig.displayMode != 2) {
                getLaneSource().value = lane
            }
        }
    }

    /**
     * setValue must run on the main thread, and it notifies observers even when the value is
     * unchanged.
     */
    fun setEscortStart(start: Boolean) {
        getEscortStartSource().value = start
    }

    fun setVisible(visible: Boolean) {
        getVisibleSource().value = visible
    }

    fun setFixedBtn(visible: Boolean) {
        getFixedBtnSource().value = visible
    }


    /**
     * These get methods return the mutable stream itself, so writing to it directly skips the
     * orientation check in setLane.
     */
    fun getEscortStartLiveData(): MutableLiveData<Boolean> {
        return getEscortStartSource()
    }

    fun getVisibleLiveData(): MutableLiveData<Boolean> {
        return getVisibleSource()
    }

    fun getLaneLiveData(): MutableLiveData<Int> {
        return getLaneSource()
    }

    fun getFixedBtnLiveData(): MutableLiveData<Boolean> {
        return getFixedBtnSource()
    }
}
