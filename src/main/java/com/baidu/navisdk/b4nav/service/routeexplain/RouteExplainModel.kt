/*
 * Holds two lazily created stores. The first holds route explanations grouped as a list of lists,
 * which postRouteExplain replaces through the DataModel helper. The second is the guidance
 * explanation, whose SafeLiveData is handed to callers directly.
 */
package com.baidu.navisdk.b4nav.service.routeexplain

import com.baidu.navisdk.api.routeguide.roadexplain.data.RouteGuideExplainData
import com.baidu.navisdk.api.yellowtip.data.RouteExplain
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class RouteExplainModel : DataModel<PageLogicContext>() {
    private val explainStore by lazy { SafeLiveData<ArrayList<ArrayList<RouteExplain>>>() }

    /** The explanation shown during guidance, or null while none shows. */
    private val guideExplain by lazy { SafeLiveData<RouteGuideExplainData?>() }

    fun getExplainLiveData(): SafeLiveData<RouteGuideExplainData?> = guideExplain

    fun postRouteExplain(routeExplain: ArrayList<ArrayList<RouteExplain>>) {
        setLiveDataValue(explainStore, routeExplain)
    }
}
