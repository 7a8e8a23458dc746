/*
 * Shows and hides a tunnel guide panel, and feeds it guide data, tunnel data and tunnel-dynamic
 * data from three LiveData sources. setPanelEnabled starts observing all three with this component
 * as lifecycle owner. On the first show after a hide it also reports one statistic, then makes the
 * container visible and pushes each source's current value once. setPanelVisible undoes this: it
 * clears the shown flag, removes the same three observer instances, and hides the device-state
 * widget, the container and the panel. Subclasses supply the panel view through setTunnelPanel and
 * may override showPanelView.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component.base

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.Observer
import com.baidu.navisdk.module.newguide.subviews.guides.DeviceStateView
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.vm.TunnelViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuidePanel3DViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideData
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelDynamicShowModel
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelShowModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents.PanelVisibility
import com.baidu.navisdk.pronavi.ui.guidepanel.tunnel.base.TunnelBaseView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 隧道引导面板组件。
 */
abstract class RGBaseTunnelGuidePanelComponent<C : RouteGuideUiContext>(
    uiContext: C
) : RGUiModuleGroup<C>(uiContext), PanelVisibility {

    /**
     * True between setPanelEnabled and setPanelVisible; it decides whether a show is reported and
     * which path a configuration change takes.
     */
    private var guidePanelShown = false
    private var tunnelPanel: TunnelBaseView? = null
    private var tunnelGuideWidget: DeviceStateView? = null

    /**
     * 引导面板显示前统计一次。
     */
    private fun reportGuidePanelShow() {
        // Any null along this chain gives a null mode, which falls to the else branch and reports
        // "0"; D3 reports "1" and SPLIT reports "2".
        val mapMode = uiContext.getLogicModel(HdEngineDataModel::class.java)?.mapTypeState?.value?.mapMode
        val guideMode = when (mapMode) {
            MapMode.D3 -> "1"
            MapMode.SPLIT -> "2"
            else -> "0"
        }
        UserOpStatistics.getInstance().add(
            "11.0.11.1811",
            guideMode,
            uiContext.guideMode
        )
    }

    /**
     * Observers are held in fields so that removeObserver in setPanelVisible receives the same
     * instances that setPanelEnabled registered.
     */
    private val tunnelShowObserver = Observer<TunnelShowModel?> { value ->
        val log = LogModule.PRO_NAV
        if (log.isLoggable()) log.e(tag + ":", "getRGTunnelShowModel: model = " + value)
        tunnelPanel?.updateTunnelData(
            value,
            uiContext.guideMode
        )
    }

    private val tunnelDynamicObserver: Observer<TunnelDynamicShowModel?> =
        Observer { value ->
            val log = LogModule.PRO_NAV
            if (log.isLoggable()) log.e(tag + ":", "tunnelDynamicModelLV: " + value)
            tunnelPanel?.updateDynamicData(value)
        }

    private val guideViewObserver =
        Observer<ClassicGuideData?> { value ->
            val log = LogModule.PRO_NAV
            if (log.isLoggable()) log.e(tag + ":", "getGuideViewLiveData: model = " + value)
            tunnelPanel?.updateGuideData(value)
        }

    private fun resetPanelState() {
        tunnelPanel?.updateProgress(0F)
        // Attaching a listener, even an empty one, makes the container clickable, so taps on it
        // are consumed there.
        container?.setOnClickListener { v -> }
    }

    protected fun getTunnelPanel(): TunnelBaseView? {
        return tunnelPanel
    }

    protected fun isGuidePanelShown(): Boolean {
        return guidePanelShown
    }

    private fun isPanelShowing(): Boolean {
        // Needs both the flag and a visible container; if the container is visible but the flag is
        // cleared, setPanelEnabled still goes ahead.
        return guidePanelShown && container?.visibility == View.VISIBLE
    }
    protected open fun showPanelView() {
        container?.visibility = View.VISIBLE
    }

    protected fun hidePanelView() {
        container?.visibility = View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Restores the state held before the change: a shown panel is enabled again, otherwise the
        // hide path runs again. Enabling returns early while the container is still visible.
        if (guidePanelShown) {
            setPanelEnabled(true)
        } else {
            setPanelVisible(true)
        }
    }

    protected fun setTunnelPanel(tunnelPanel: TunnelBaseView?){
        this.tunnelPanel = tunnelPanel
    }

    override fun setPanelVisible(visible: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isLoggable()) log.e(tag, "hideGuidePanel: $visible")
        // Cleared first, so the next setPanelEnabled counts as a fresh show and reports the
        // statistic again.
        guidePanelShown = false
        uiContext.getModelService(RouteGuidePanel3DViewModel::class.java).getPanelData().removeObserver(
            guideViewObserver
        )
        uiContext.getModelService(TunnelViewModel::class.java).getPanelState()
            .removeObserver(tunnelShowObserver)
        uiContext.getModelService(TunnelViewModel::class.java).getUiState()
            .removeObserver(tunnelDynamicObserver)
        updatePanelVisibility(false)
    }

    override fun setPanelEnabled(enabled: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isLoggable()) log.e(tag, "showGuidePanel: $enabled")
        // Repeated enables while the panel is visible do nothing, so observers are not added twice
        // and no extra statistic is sent.
        if (isPanelShowing()) {
            if (log.isLoggable()) log.e(tag, "showGuidePanel: isShowedGuidePanel")
            return
        }
        if (!guidePanelShown) {
            // 如果导览面板之前未显示，则需要进行一次统计数据收集
            reportGuidePanelShow()
        }
        guidePanelShown = true
        uiContext.getModelService(RouteGuidePanel3DViewModel::class.java).getPanelData().observe(
            this, guideViewObserver
        )
        uiContext.getModelService(TunnelViewModel::class.java).getPanelState()
            .observe(this, tunnelShowObserver)
        uiContext.getModelService(TunnelViewModel::class.java).getUiState()
            .observe(this, tunnelDynamicObserver)
        updatePanelVisibility(true)
    }

    private fun updatePanelVisibility(visible: Boolean) {
        if (visible) {
            // Only a GONE container triggers the show work; an INVISIBLE or null container is left
            // alone, so no widget is shown and no current values are pushed.
            if (container?.visibility == View.GONE) {
                showPanelView()
                initWidget(false)
                // Pushes each source's current value directly, so the panel is filled when it
                // appears without waiting for an observer callback; a null value is passed through
                // as is.
                tunnelPanel?.updateGuideData(uiContext.getModelService(RouteGuidePanel3DViewModel::class.java).getPanelData().value)
                tunnelPanel?.updateTunnelData(uiContext.getModelService(TunnelViewModel::class.java).getPanelState().value,uiContext.guideMode)
                tunnelPanel?.updateDynamicData(uiContext.getModelService(TunnelViewModel::class.java).getUiState().value)
            }
        } else {
            // Hide order is widget, then container, then the panel's own hide hook.
            tunnelGuideWidget?.hide()
            hidePanelView()
            tunnelPanel?.onPanelHide()
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        resetPanelState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the panel's bubbles on destroy; nothing happens if no panel was set.
        tunnelPanel?.resetBubbles()
    }

    fun initWidget(portrait: Boolean) {
        // The widget is built once and bound to whatever panel is set at that moment; later calls
        // only show it again.
        if (tunnelGuideWidget == null) {
            tunnelGuideWidget = DeviceStateView(
                uiContext.getContext(),
                tunnelPanel,
                uiContext.getSubview()
            )
        }
        tunnelGuideWidget?.show()
    }

    override fun getName(): String {
        return "RGTunnelGuidePanelComponent"
    }
}
