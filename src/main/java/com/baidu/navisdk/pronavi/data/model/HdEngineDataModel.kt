package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode

/**
 * 高精/多图模式数据：the map mode the HD engine shows (2D, 3D lane view, split), its last
 * change, the preload flag and the engine's lane message.
 */
class HdEngineDataModel : DataModel<PageLogicContext>() {

    /** A change of map mode: the mode now and the one before it. */
    class MapTypeState(val mapMode: MapMode, val lastMode: MapMode) {
        val state: MapMode get() = mapMode
        val lastState: MapMode get() = lastMode

        fun mapMode(): MapMode = mapMode
        fun currentMode(): MapMode = mapMode
        fun previousMode(): MapMode = lastMode

        override fun toString(): String = "MapTypeState($lastMode -> $mapMode)"
    }

    val mapTypeState: SafeLiveData<MapTypeState> by lazy {
        SafeLiveData(MapTypeState(MapMode.INVALID, MapMode.INVALID))
    }

    val mapTypeLiveData: SafeLiveData<MapTypeState> get() = mapTypeState

    val mapState: SafeLiveData<MapTypeState> get() = mapTypeState

    private val preload by lazy { SafeLiveData(false) }

    /** The last lane message of the engine: 1 preload, 2 and 3 lane data, others none; -1 before any. */
    private val laneMsg by lazy { SafeLiveData(-1) }

    /** The mode the user chose last (kept by a sticky switch). */
    var userMapMode: MapMode = MapMode.INVALID
        private set

    /** Whether the HD map is on screen (3D lane view or split). */
    val isVisible: Boolean get() = isActive()

    fun mapTypeState(): LiveData<MapTypeState> = mapTypeState

    fun mapTypeLiveData(): LiveData<MapTypeState> = mapTypeState

    fun preloadState(): LiveData<Boolean> = preload

    fun setPreload(isPreload: Boolean) {
        preload.value = isPreload
    }

    fun updateLaneMsg(value: Int) {
        laneMsg.value = value
    }

    fun laneMsgState(): LiveData<Int> = laneMsg

    /** Sets the shown mode; a change is posted with the mode it replaces. */
    fun setMapMode(mode: MapMode) {
        val current = currentMode()
        if (current != mode) {
            mapTypeState.value = MapTypeState(mode, current)
        }
    }

    /** A switch asked for by the user or a service; a sticky one is remembered as the user's. */
    fun switchMapMode(mode: MapMode, sticky: Boolean) {
        if (sticky) {
            userMapMode = mode
        }
        setMapMode(mode)
    }

    fun currentMode(): MapMode = mapTypeState.value?.mapMode ?: MapMode.INVALID

    /** The engine has sent lane data for the route (a lane message 1 to 3). */
    fun hasHdEngineData(): Boolean = (laneMsg.value ?: -1) in 1..3

    /** The multi-map modes can be used: the engine has lane data. */
    fun isMultiMapEnabled(): Boolean = hasHdEngineData()

    fun isSupport3D(): Boolean = hasHdEngineData()

    fun isActive(): Boolean = currentMode() == MapMode.D3 || currentMode() == MapMode.SPLIT

    fun isCurrent2D(): Boolean = currentMode() == MapMode.D2
}
