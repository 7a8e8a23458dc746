/*
 * Holds one page's lane-line state as lazily created SafeLiveData holders: the current LaneInfo,
 * the primary and secondary per-lane index lists, and a shown flag. The repository publishes into
 * them through the getters. The alias properties return the very same holders, so an observer sees
 * every update whichever name it uses.
 */
package com.baidu.navisdk.laneline.model

import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class LaneLineModel : DataModel<PageLogicContext>() {

    @get:JvmName("lineStateLazy") private val lineState by lazy {
        SafeLiveData<LaneInfo>()
    }
    @get:JvmName("primaryIndexesLazy") private val primaryIndexes by lazy {
        SafeLiveData<ArrayList<Int>>()
    }
    @get:JvmName("secondaryIndexesLazy") private val secondaryIndexes by lazy {
        SafeLiveData<ArrayList<Int>>()
    }
    @get:JvmName("showStateLazy") private val showState by lazy {
        SafeLiveData<Boolean>()
    }
    private val turnByTurn by lazy {
        SafeLiveData<Boolean>()
    }

    /**
     * Changes the flag on the LaneInfo object already held instead of setting a new value, and
     * does nothing when no LaneInfo has been published yet.
     */
    fun setLaneLineVisible(visible: Boolean) {
        lineState.value?.setVisible(visible)
    }

    fun setShowing(visible: Boolean) {
        showState.value = visible
    }

    fun getPrimaryIndexes(): SafeLiveData<ArrayList<Int>> {
        return primaryIndexes
    }

    fun getSecondaryIndexes(): SafeLiveData<ArrayList<Int>> {
        return secondaryIndexes
    }

    fun getShowState(): SafeLiveData<Boolean> {
        return showState
    }

    fun getLineState(): SafeLiveData<LaneInfo> {
        return lineState
    }

    /**
     * 获取当前车道线显示状态
     */
    fun isLaneLineShowing(): Boolean {
        val laneInfo = lineState.value ?: return false
        // Both flags must be true, so a LaneInfo marked visible whose lane show flag is false
        // still counts as not showing.
        return laneInfo.isVisible() && laneInfo.isLaneShow()
    }

    /** The same live data under the names the guidance page's lane views read. */
    val laneInfoData: SafeLiveData<LaneInfo>
        get() = lineState
    val speedList: SafeLiveData<ArrayList<Int>>
        get() = primaryIndexes
    val secondList: SafeLiveData<ArrayList<Int>>
        get() = secondaryIndexes
    val laneShowState: SafeLiveData<Boolean>
        get() = showState
    val visibleState: SafeLiveData<Boolean>
        get() = showState

    /** The number of lanes shown. */
    val index: Int
        get() = primaryIndexes.value?.size ?: 0

    val isEnabled: Boolean
        get() = isLaneLineShowing()
}
