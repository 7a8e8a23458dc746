/*
 * Keeps the latest enlarged-view data in a lazily built live data; setEnlargeData publishes
 * through the base model's setLiveData, and getEnlargeResult returns that same holder for
 * observing.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class RouteEnlargeModel : DataModel<PageLogicContext>() {
    private val enlargeLiveData by lazy {
        SafeLiveData<EnlargeData>()
    }

    fun setEnlargeData(data: EnlargeData) {
        setLiveData(enlargeLiveData, data)
    }

    fun getEnlargeResult(): SafeLiveData<EnlargeData> {
        return enlargeLiveData
    }
}
