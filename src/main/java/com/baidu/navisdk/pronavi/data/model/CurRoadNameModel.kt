/*
 * Keeps the current road name and publishes it to observers through a lazily created live data
 * whenever the name changes.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 当前道路名称Model
 */
class CurRoadNameModel: DataModel<PageLogicContext>() {
    private var roadName: String? = null

    private val roadNameLiveData by lazy { SafeLiveData<String>() }

    fun setRoadName(name: String?) {
        // Kotlin != compares by equals, so setting "A" twice publishes once; a change to null is
        // published too.
        if (roadName != name) {
            roadName = name
            getRoadNameLive().value = roadName
        }
    }

    fun getRoadNameLive(): SafeLiveData<String> {
        return roadNameLiveData
    }
}
