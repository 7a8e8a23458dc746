/*
 * Drives a 2D guide panel from guide updates, lane-line visibility and service-area state.
 * guideViewObserver forwards each guide update to the panel. It also records in laneLineShown
 * whether the update's point type is 2 or 3; while that flag is set, lane-line visibility changes
 * are not passed to the panel. observeModels listens for lane-line visibility and for service-area
 * state. When the service area stops showing, it reapplies the latest lane-line visibility.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component.base

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.Observer
import com.baidu.navisdk.pronavi.data.model.ServiceAreaModel
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideUpdate
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.GuidePanel
import com.baidu.navisdk.pronavi.ui.guidepanel.RGGuidePanel2DView
import com.baidu.navisdk.submodule.routeexplain.view.RouteExplainView
import com.baidu.navisdk.util.common.LogModule

/**
 * 引导信息（一般导航）2D。
 */
open class RGGuidePanel2DComponent<C : RouteGuideUiContext>(
    uiContext: C
) : RGUiModuleGroup<C>(uiContext) {

    private var routeExplainView: RouteExplainView? = null // 路线解释
    /**
     * The property's generated setter would have the same JVM signature as the explicit
     * setGuidePanel below, so it gets a different JVM name to avoid the clash.
     */
    @set:JvmName("assignGuidePanel")
    protected var guidePanel: GuidePanel? = null // 导览面板 2d
    private var laneLineShown = false

    /**
     * The single observer instance: any removeObserver call must pass this same object to match.
     */
    protected val guideViewObserver: Observer<ClassicGuideUpdate> =
        Observer { model ->
            val log = LogModule.PRO_NAV
            if (log.isLoggable()) log.e(
                tag + ":",
                "getGuideViewLiveData: model = " + model + "，isCarPointShow = " + (guidePanel as? RGGuidePanel2DView)?.isCarPointShown
            )
            // Recomputed on every update, so the flag clears as soon as an update with any other
            // point type arrives.
            laneLineShown = model.getPointType() == 2
                || model.getPointType() == 3
            guidePanel?.updateGuideData(model)
        }

    override fun observeModels() {
        // 车道线
        uiContext.getModelService(LaneLineViewModel::class.java).getLaneLineVisibleData().observe(
            this
        ) { flag ->
            val log = LogModule.PRO_NAV
            if (log.isLoggable()) log.e(tag + ":", "mLaneLineDisplayState: state = " + flag)
            // Lane-line changes that arrive while the flag is set are dropped, not queued;
            // updateLaneViewStatus later reads the latest value instead.
            if (!laneLineShown) {
                guidePanel?.updateLaneLineVisible(flag)
            }
        } // service area
        uiContext.getModel(ServiceAreaModel::class.java).getServiceAreaLive().observe(
            this
        ) { state ->
            val log = LogModule.PRO_NAV
            if (log.isLoggable()) log.e(tag + ":", "serviceArea: state = " + state)
            // 服务区未显示时刷新车道线状态
            if (state != null && !state.isShowing()) {
                // A null state is ignored, and a showing service area leaves the lane line
                // untouched.
                updateLaneViewStatus()
            }
        }
    }

    private fun updateLaneViewStatus() {
        val laneLineModel = uiContext.getModelService(
            LaneLineViewModel::class.java
        )
        val log = LogModule.PRO_NAV
        if (log.isLoggable()) log.e(
            tag,
            "updateLane2DViewStatus " + laneLineModel.getLaneLineVisibleData().value
                .toString()
        )
        if (!laneLineShown) {
            // Reads the current LiveData value; a null value counts as hidden because only an
            // exact true shows the lane line.
            guidePanel?.updateLaneLineVisible(laneLineModel.getLaneLineVisibleData().value == true)
        }
    }

    open fun resetPanel() {
        guidePanel?.updateProgress(0f)
        // An empty listener still makes the container clickable, so taps stop there instead of
        // reaching views beneath it.
        container?.setOnClickListener(View.OnClickListener { })
    }

    protected fun setGuidePanel(guidePanel: GuidePanel?) {
        this.guidePanel = guidePanel
    }

    protected fun getRouteExplainView(): RouteExplainView? {
        return routeExplainView
    }

    protected fun setRouteExplainView(routeExplainView: RouteExplainView?) {
        this.routeExplainView = routeExplainView
    }

    protected fun isLaneLineShown(): Boolean {
        return laneLineShown
    }

    protected fun setLaneLineShown(istrue: Boolean) {
        this.laneLineShown = istrue
    }

    override fun onViewCreated() {
        super.onViewCreated()
        resetPanel()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Only forwards to the parent; subclasses can override this to react to the change.
        super.onConfigurationChanged(newConfig)
    }

    override fun getName(): String {
        return "GuidePanelCarLife"
    }
}
