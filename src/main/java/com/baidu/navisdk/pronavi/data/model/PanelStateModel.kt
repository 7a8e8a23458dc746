/*
 * Holds the panel's ENTER or EXIT state in a lazily created live data that callers observe through
 * getPanelStateLiveData, alongside an optional RGRoadNameHighwayData reference; the setters store
 * values without checks.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.data.RGRoadNameHighwayData

/**
 * 处理 面板状态 model
 */
class PanelStateModel : DataModel<PageLogicContext>() {

    /**
     * Renames the delegated property's JVM getter so it does not share a signature with
     * getPanelStateLiveData().
     */
    @get:JvmName("panelStateLive")
    private val panelStateLiveData by lazy { SafeLiveData<PanelState>() }

    private var panelDataSource: RGRoadNameHighwayData? = null

    fun setPanelDataSource(dataSource: RGRoadNameHighwayData?) {
        this.panelDataSource = dataSource
    }

    fun getPanelStateLiveData(): SafeLiveData<PanelState> {
        return panelStateLiveData
    }

    fun setPanelState(state: PanelState) {
        panelStateLiveData.value = state
    }

    fun getPanelDataSource(): RGRoadNameHighwayData? {
        return panelDataSource
    }

    /**
     * 面板展示状态
     */
    enum class PanelState {
        ENTER, EXIT
    }
}
