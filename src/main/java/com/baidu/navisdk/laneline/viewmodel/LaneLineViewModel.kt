/*
 * Exposes lane-line data from a LaneLineModel looked up in the page's UI context. Once onInit
 * runs, it also mirrors that model's show state into a private live value.
 */
package com.baidu.navisdk.laneline.viewmodel

import com.baidu.navisdk.framework.data.model.UiModel
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.pageframe.ui.PageUiContext

class LaneLineViewModel : UiModel<PageUiContext>() {
    /**
     * The model is resolved on first use, so uiContext must already be set by then or the !!
     * throws. The first use can come from laneInfo, cityIds, isLaneLineShown or onInit.
     */
    private val laneModelLazy = lazy {
        uiContext!!.getLogicModel(LaneLineModel::class.java)
    }

    private val laneModel by laneModelLazy
    /**
     * laneInfo and cityIds are each read from the model once and then cached.
     */
    val laneInfo by lazy { laneModel.getLineState() }
    val cityIds by lazy { laneModel.getPrimaryIndexes() }

    private var visibleState = ListenableMutableLiveData<Boolean>()

    private fun onVisibleChanged(visible: Boolean?) {
        // An equal value is not written again, and null against null counts as equal.
        if (visibleState.value != visible) {
            visibleState.value = visible
        }
    }

    private fun observeVisibility() {
        visibleState.addSource(laneModel.getShowState()) {
            onVisibleChanged(it)
        }
    }

    override fun onInit() {
        super.onInit()
        observeVisibility()
    }

    fun isLaneLineShown(): Boolean {
        return laneModel.isLaneLineShowing()
    }
}
