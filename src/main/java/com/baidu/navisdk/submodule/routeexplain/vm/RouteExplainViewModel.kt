/*
 * Gives the page UI the route-explain data and a named mediator flag built from two logic models,
 * which it gets from the page context. It also sends show and hide statistics, once per explain
 * id. The models are lazy and use getUiContext()!!, so a UI context must exist before
 * observeSources runs or explainData is first read.
 */
package com.baidu.navisdk.submodule.routeexplain.vm

import com.baidu.navisdk.api.routeguide.roadexplain.data.RouteGuideExplainData
import com.baidu.navisdk.framework.data.model.UiModel
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.data.model.ServiceAreaModel
import com.baidu.navisdk.b4nav.service.routeexplain.RouteExplainModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RouteExplainViewModel : UiModel<PageUiContext>() {

    /**
     * On first access this throws if getUiContext() is still null at that point.
     */
    private val explainModel by lazy {
        getUiContext()!!.getLogicModel(RouteExplainModel::class.java)
    }

    private val explainDataLive by lazy {
        explainModel.getExplainLiveData()
    }

    private val logger = NamedMediatorLiveData("RGRouteExplainVM")

    private val hiddenRoadIds = arrayListOf<String>()

    private val shownRoadIds = arrayListOf<String>()

    private val serviceModel by lazy {
        getUiContext()!!.getLogicModel(ServiceAreaModel::class.java)
    }

    override fun observeSources() {
        super.observeSources()
        // This source's condition is true only when the latest explain value has a non-blank
        // nextText; a null value gives false.
        logger.addSource("data_flag", explainModel.getExplainLiveData(), true) {
            LogModule.PRO_NAV.log("RGRouteExplainVM data_flag   ${explainModel?.getExplainLiveData()?.value}")
            !it?.nextText.isNullOrBlank()
        }
        // The condition reads the service model's current value rather than the lambda argument.
        // It is true whenever no service area is showing, including when the value is null.
        logger.addSource("service_data_flag", serviceModel.getServiceAreaLive(), true) {
            LogModule.PRO_NAV.log("RGRouteExplainVM service_data_flag   ${serviceModel?.getServiceAreaLive()?.value} ${explainModel?.getExplainLiveData()?.value}")
            serviceModel?.getServiceAreaLive()?.value?.isShowing() != true
        }
    }

    /**
     * 每个 dyId 只上报一次统计（类型 "1"）
     */
    fun recordShownExplain(explain: RouteGuideExplainData?) {
        // A null explain or a null dyId becomes 0 and is skipped. Ids are kept as strings, so a
        // dyId of 42 is stored as "42" and reported once. The shown and hidden lists are separate,
        // so one id can report both.
        val dy = explain?.dyId ?: 0L
        if (dy <= 0L || shownRoadIds.contains(dy.toString())) {
            return
        }
        val event = explain?.eventType
        UserOpStatistics.getInstance().recordOp("11.0.1.1815", "1", event?.toString() ?: "null")
        shownRoadIds.add(dy.toString())
    }

    /**
     * 每个 dyId 只上报一次统计（类型 "0"）
     */
    fun recordHiddenExplain(explain: RouteGuideExplainData?) {
        val dy = explain?.dyId ?: 0L
        if (dy <= 0L || hiddenRoadIds.contains(dy.toString())) {
            return
        }
        val event = explain?.eventType
        UserOpStatistics.getInstance().recordOp("11.0.1.1815", "0", event?.toString() ?: "null")
        hiddenRoadIds.add(dy.toString())
    }

    fun getLogger() = logger

    /** The logger's flag under the names the explain view and the guide panel read: true while the bubble may show. */
    val canShow: NamedMediatorLiveData
        get() = logger

    /**
     * This returns the same mediator instance as canShow and getLogger().
     */
    val explainBarShowLiveData: NamedMediatorLiveData
        get() = logger

    val explainData: SafeLiveData<RouteGuideExplainData?>
        get() = explainDataLive
}
