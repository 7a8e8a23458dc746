/*
 * View model for the indoor-park panel. It exposes four streams from the page's
 * IndoorParkMessageModel (status, count, flag and message) as read-only LiveData. Entering the
 * park, tapping a POI and quitting are logged and forwarded to the page's RGIndoorParkService. The
 * destination, main text and indoor-park state come from the route-guide model of the page's
 * IndoorParkModel, which is looked up again on every read. Each stream is resolved lazily once, so
 * a null page at first access leaves that stream null for good.
 */
package com.baidu.navisdk.pronavi.data.vm.indoorpark

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkMessageModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.RGIndoorParkService
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule

class IndoorParkViewModel : ProNaviIndoorParkModel() {
    /**
     * Each source is a lazy delegate: the first read of its public getter triggers the lookup, and
     * a null result is cached.
     */
    private val primaryIconSource: SafeLiveData<Int>? by lazy {
        page?.getLogicModel(IndoorParkMessageModel::class.java)?.getStatusLive()
    }
    private val secondaryIconSource: SafeLiveData<Int>? by lazy {
        page?.getLogicModel(IndoorParkMessageModel::class.java)?.getCountLive()
    }
    private val tertiaryIconSource: SafeLiveData<Int>? by lazy {
        page?.getLogicModel(IndoorParkMessageModel::class.java)?.getFlagLive()
    }
    private val titleSource: SafeLiveData<String>? by lazy {
        page?.getLogicModel(IndoorParkMessageModel::class.java)?.getMessageLive()
    }

    /**
     * Typing these as LiveData gives callers only the observing API of the underlying
     * SafeLiveData.
     */
    public val primaryIconLive: LiveData<Int>?
        get() = primaryIconSource
    public val secondaryIconLive: LiveData<Int>?
        get() = secondaryIconSource
    public val tertiaryIconLive: LiveData<Int>?
        get() = tertiaryIconSource
    public val titleLive: LiveData<String>?
        get() = titleSource

    /**
     * This is not cached; each call queries the page again for the current IndoorParkModel.
     */
    private val indoorParkData: RouteGuideModel?
        get() {
            val model  = page
                ?.getLogicModel(IndoorParkModel::class.java)
            return model?.getRouteGuide()
        }

    public fun enterIndoorPark(enterIndoorParkState: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGIndoorParkVM", "onClick enterIndoorParkState = $enterIndoorParkState")
        }
        (page
            ?.getLogicService("RGIndoorParkService") as RGIndoorParkService<*>?)
            ?.enterIndoorPark(enterIndoorParkState)
    }

    /**
     * Logs, then forwards the POI-click flag when the service lookup finds the service.
     */
    public fun onPoiClick(poiClickState: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGIndoorParkVM", "onClick onPOIClick = $poiClickState")
        }
        (page
            ?.getLogicService("RGIndoorParkService") as RGIndoorParkService<*>?)?.onPoiClick(poiClickState)
    }

    public fun quitNavi(quitNaviState: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGIndoorParkVM", "onClick quitNavi = $quitNaviState")
        }
        (page
            ?.getLogicService("RGIndoorParkService") as RGIndoorParkService<*>?)?.quitNavi(quitNaviState)
    }

    /**
     * Returns the current stall's name, which may be null, when a stall exists. Otherwise it
     * returns the end node's name, or "" when there is no end node. Unlike buildBottomData, an
     * empty stall name is returned as is, with no fallback. The RoutePlanModel cast throws if that
     * model is absent.
     */
    fun getDestinationName(): String? {
        val state: Boolean
        val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as
                RoutePlanModel
        val name = if (routePlanModel.getEndNode() != null) routePlanModel.getEndNode().mName else ""
        state = indoorParkData?.curStall() != null
        return if (state) {
            indoorParkData?.curStall()?.name
        } else {
            name
        }
    }

    /**
     * Uses the target stall, not the current one, and yields "" when the model, the stall or the
     * name is missing.
     */
    public fun getMainText() = indoorParkData?.targetStall()?.name ?: ""

    /**
     * False when no route-guide model is available.
     */
    public fun isIndoorPark(): Boolean = indoorParkData?.isInIndoorPark() ?: false
}
