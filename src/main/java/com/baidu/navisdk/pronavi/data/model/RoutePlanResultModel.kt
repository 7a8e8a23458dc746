package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.enginetoast.data.EngineToastData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 *
 * Description: 算路结果
 *
 */
class RoutePlanResultModel : DataModel<PageLogicContext>() {
    /**
     * Volatile makes a write visible to reads on other threads. A check followed by a set is still
     * not atomic.
     */
    @Volatile
    var isBusy = false

    var routePlanNode: RoutePlanNode? = null
    var isForceShow = false

    /** Set while the engine is asked to start the guidance; cleared once it started. */
    @Volatile
    var isStartingRouteGuide = false
        private set

    /** Whether the last start of the guidance succeeded; the next start then resumes it. */
    @Volatile
    private var startRouteGuideResult = false

    fun setStartingRouteGuide(starting: Boolean) {
        isStartingRouteGuide = starting
    }

    fun setStartRouteGuideResult(result: Boolean) {
        startRouteGuideResult = result
    }

    /** A start that follows no successful one begins a new guidance. */
    fun isNewRouteGuide(): Boolean = !startRouteGuideResult

    /**
     * Route data is there once guidance has started on a planned route, which [isBusy] mirrors.
     */
    fun isAvailable(): Boolean = isBusy

    /**
     * toast 开关
     */
    @Volatile
    var isToastEnabled = true

    /*****   toast  start  *****/
    /**
     * 算路结果的toast显示
     */
    val toastLiveData by lazy {
        ListenableMutableLiveData<EngineToastData>()
    }
    /*****   toast  end  *****/

    /*****   算路结果  start  *****/
    /**
     * 算路结果
     */
    val resultLiveData by lazy {
        ListenableMutableLiveData<RoutePlanResult>()
    }

    fun postResult(resultType: Int, subType: Int, extraData: Bundle?) {
        // Each call replaces the whole result. extraData is stored as the same Bundle reference,
        // not copied.
        resultLiveData.value = RoutePlanResult(resultType, subType, extraData)
    }

    data class RoutePlanResult(
        val resultType: Int,
        val subType: Int,
        val extraData: Bundle?
    )
    /*****   算路结果  end  *****/
}
