/*
 * Coordinates the guidance panels that share one root. It looks up sibling panel components by
 * name, then for each guide-panel mode enables the matching one and hides all others. The mode is
 * read from GuidePanelModeViewModel once in onViewReady and then followed through a LiveData
 * observer. Modes 1 to 4 each select one panel, 100 hides every panel, and any other value leaves
 * the panels untouched. Configuration changes are forwarded to the tunnel and mode view models,
 * and API codes 10001 and 10002 return a panel width or height computed from the mode and
 * resources.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.TunnelViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelModeViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents.PanelVisibility
import com.baidu.navisdk.pronavi.util.PanelDimens
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 导航面板
 */
class RGGuidePanelGroupComponent<C : RouteGuideUiContext> : RGUiModuleGroup<C>{
    /**
     * Each stays null when findComponent returns nothing; every call uses ?., so missing panels
     * are skipped.
     */
    private var panel3D: PanelVisibility? = null
    private var defaultPanel: PanelVisibility? = null
    private var simplePanel: PanelVisibility? = null
    private var tunnelPanel: PanelVisibility? = null
    /**
     * These two are looked up only when isIcarMode is true; otherwise they stay null and calls on
     * them do nothing.
     */
    private var iCarPanel: PanelVisibility? = null
    private var iCarTunnelPanel: PanelVisibility? = null

    constructor(context: C) : super(context)

    override fun getComponentName(): String {
        return "RGGuidePanelGroupComponent"
    }

    override fun createPanelView(inflateTarget: Int, rootView: View?): View? {
        // The root itself serves as the panel view; nothing is inflated, and a root that is not a
        // ViewGroup yields null.
        return rootView as? ViewGroup
    }

    override fun onViewReady() {
        super.onViewReady()
        //下面添加子组件
        defaultPanel = findComponent("RGDefaultGuidePanelComponent")
        panel3D = findComponent("RGGuidePanel3DComponent")
        simplePanel = findComponent("RGSimpleGuidePanelComponent")
        tunnelPanel = findComponent("RGTunnelGuidePanelComponent")
        findComponent<PanelVisibility>("RGHighwayServiceGuidePanelComponent")
        // The iCar lookups are skipped outside iCar mode, which is what keeps iCarPanel and
        // iCarTunnelPanel null there.
        if (isIcarMode()) {
            iCarPanel = findComponent("GuidePanelICar")
            iCarTunnelPanel = findComponent("RGICarTunnelGuidePanelComponent")
        }

        //显示当前状态
        handleGuidePanelModeChange(
            context.getUiModel(GuidePanelModeViewModel::class.java).guidePanelMode,
            false
        )
    }

    /**
     * Passes needEnable false, so the 3D panel's show path skips its forced data bind and relies
     * on the LiveData observer instead.
     */
    private val onGuidePanelModeChange = Observer<Int> { guidePanelMode ->
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "guidePanelMode change: $guidePanelMode")
        }
        handleGuidePanelModeChange(guidePanelMode, false)
    }

    override fun onAttachObservers() {
        super.onAttachObservers()
        context.getUiModel(GuidePanelModeViewModel::class.java).modeLiveData.observe(
            this,
            onGuidePanelModeChange
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "onConfigurationChanged: $orientation ")
        }
        // The new orientation is forwarded to both view models after the base class has updated
        // it.
        mContext.getUiModel(TunnelViewModel::class.java).onConfigurationChanged(orientation)
        mContext.getUiModel(GuidePanelModeViewModel::class.java).onChangeOrientation(orientation)
    }

    override fun handleApiCall(api: ApiRequest): ApiResult? {
        // Any code besides the two panel queries is delegated to the base class, which may return
        // null.
        val result = when (api.code) {
            // 获取面板宽度
            10001 -> {
                ApiResult.success().withData(getPanelWidth())
            }
            // 获取面板高度
            10002 -> {
                ApiResult.success().withData(getPanelHeight())
            }
            else -> {
                super.handleApiCall(api)
            }
        }
        return result
    }

    /**
     * 获取当前面板宽度 像素值
     */
    private fun getPanelWidth(): Int {
        // Mode 3 uses the simple-panel width. Any other mode returns the PanelDimens shadow width
        // if VM mapping is enabled, and otherwise the landscape panel width; for example, mode 2
        // without mapping gives nsdk_rg_land_left_panel_width_new.
        return when (context.getUiModel(GuidePanelModeViewModel::class.java).guidePanelMode) {
            // 简洁面板模式
            3 -> JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_simple_model_guide_panel_width)
            else -> {
                if (mContext.isVmMappingEnabled()) {
                    return JarUtils.getResources()
                        .getDimensionPixelOffset(PanelDimens.INSTANCE.landViewShadowWidth)
                }
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_land_left_panel_width_new)
            }
        }
    }

    /**
     * 获取当前面板高度 像素值
     */
    private fun getPanelHeight(): Int {
        val currentState =
            context.getUiModel(GuidePanelModeViewModel::class.java).guidePanelMode
        // 默认面板模式或简洁面板模式下取默认面板的高度
        val defaultViewHeight =
            if (currentState == 1 ||
                currentState == 3
            ) {
                // A missing default panel, or a reported height of 0, falls through to the
                // simple-panel height resource below.
                defaultPanel?.getPanelHeight() ?: 0
            } else {
                0
            }
        // Example: mode 1 with a default panel 300 px high gives 300. Mode 2 always gives the
        // resource height, because defaultViewHeight is forced to 0.
        var panelHeight: Int = if (defaultViewHeight != 0) {
            defaultViewHeight
        } else {
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_simple_model_guide_panel_height)
        }
        // With a fullscreen status bar, the bar height is added; for example, 300 px plus a 60 px
        // bar returns 360.
        if (RouteGuideManager.getInstance().getSettings().isFullscreenStatusBar()) {
            val statusBarHeight =
                ScreenUtil.getInstance().getStatusBarHeight(mContext.activity)
            panelHeight += statusBarHeight
        }
        return panelHeight
    }

    override fun supportsSwipe(): Boolean {
        return false
    }

    /**
     * 状态模式改变处理
     */
    private fun handleGuidePanelModeChange(guidePanelMode: Int, needEnable: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "handleGuidePanelModeChange mode: $guidePanelMode, $orientation, $needEnable"
            )
        }
        // 非隧道模式
        if (guidePanelMode != 4) {
            // Runs before the switch for every mode except 4, including 100 and unmatched values,
            // so tunnel state is exited even when no panel changes.
            mContext.getUiModel(TunnelViewModel::class.java).handleExitTunnel()
        }
        // Each branch enables its target before hiding the rest; a value with no branch changes no
        // panel.
        when (guidePanelMode) {
            100 -> {
                handleHideAllGuidePanel(needEnable)
            }
            1 -> {
                handleShowDefaultGuidePanel(needEnable)
            }
            2 -> {
                handleShow3DGuidePanel(needEnable)
            }
            3 -> {
                handleShowSimpleGuidePanel(needEnable)
            }
            4 -> {
                handleShowTunnelGuidePanel(needEnable)
            }
        }
    }

    private fun handleHideAllGuidePanel(needEnable: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleHideAllGuidePanel: $needEnable")
        }
        // needEnable is forwarded unchanged, but the 3D panel's hide path does not act on it.
        panel3D?.setPanelVisible(needEnable)
        defaultPanel?.setPanelVisible(needEnable)
        simplePanel?.setPanelVisible(needEnable)
        tunnelPanel?.setPanelVisible(needEnable)
        iCarPanel?.setPanelVisible(needEnable)
        iCarTunnelPanel?.setPanelVisible(needEnable)
    }

    private fun handleShow3DGuidePanel(needEnable: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleShow3DGuidePanel: ${needEnable}")
        }
        //3D引导转态
        panel3D?.setPanelEnabled(needEnable)
        // Every panel other than the 3D one is hidden, including the iCar panels, which are null
        // outside iCar mode.
        defaultPanel?.setPanelVisible(needEnable)
        simplePanel?.setPanelVisible(needEnable)
        tunnelPanel?.setPanelVisible(needEnable)
        iCarPanel?.setPanelVisible(needEnable)
        iCarTunnelPanel?.setPanelVisible(needEnable)
    }

    private fun handleShowDefaultGuidePanel(needEnable: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleShowDefaultGuidePanel: ${needEnable}")
        }
        // In iCar mode and landscape, the iCar panel is shown in place of the default panel;
        // otherwise the default panel is shown and the iCar panel is hidden.
        if (isIcarMode() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iCarPanel?.setPanelEnabled(needEnable)
            defaultPanel?.setPanelVisible(needEnable)
        } else {
            defaultPanel?.setPanelEnabled(needEnable)
            iCarPanel?.setPanelVisible(needEnable)
        }
        panel3D?.setPanelVisible(needEnable)
        simplePanel?.setPanelVisible(needEnable)
        tunnelPanel?.setPanelVisible(needEnable)
        iCarTunnelPanel?.setPanelVisible(needEnable)
    }

    private fun handleShowSimpleGuidePanel(needEnable: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleShowSimpleGuidePanel: ${needEnable}")
        }
        // Only the simple panel is enabled here; every other panel, iCar ones included, is hidden.
        simplePanel?.setPanelEnabled(needEnable)
        defaultPanel?.setPanelVisible(needEnable)
        panel3D?.setPanelVisible(needEnable)
        tunnelPanel?.setPanelVisible(needEnable)
        iCarPanel?.setPanelVisible(needEnable)
        iCarTunnelPanel?.setPanelVisible(needEnable)
    }

    private fun handleShowTunnelGuidePanel(needEnable: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleShowTunnelGuidePanel: ${needEnable}")
        }
        // Same choice as the default mode: in iCar mode and landscape the iCar tunnel panel
        // replaces the tunnel panel; otherwise the plain tunnel panel is shown.
        if (isIcarMode() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iCarTunnelPanel?.setPanelEnabled(needEnable)
            tunnelPanel?.setPanelVisible(needEnable)
        } else {
            tunnelPanel?.setPanelEnabled(needEnable)
            iCarTunnelPanel?.setPanelVisible(needEnable)
        }
        panel3D?.setPanelVisible(needEnable)
        defaultPanel?.setPanelVisible(needEnable)
        simplePanel?.setPanelVisible(needEnable)
        iCarPanel?.setPanelVisible(needEnable)
    }
}
