/*
 * Hosts one of three simple-mode guidance panels (normal, fuzzy or highway) and swaps them as the
 * route-guidance style changes. setPanelEnabled subscribes three LiveData observers. The guide
 * model goes to switchGuidePanelMode, which records guideMode, has switchGuidePanel build the
 * matching panel and dispose the other two, then forwards the model to that panel. The
 * follow-guide streams toggle panel visibility and the next-turn icon. setPanelVisible undoes all
 * of this: it clears guidePanelShown, removes the observers, hides the layout and disposes every
 * panel. Other components reach it through handleApi codes 10003–10005 and read its height through
 * getPanelState.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.pronavi.data.vm.routeguide.FollowGuideViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents.PanelVisibility
import com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy.FuzzyGuidePanel
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.RepeatPlayGuideHelper
import com.baidu.navisdk.ui.routeguide.mapmode.subview.HighwayGuidePanel
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NormalSimpleGuidePanel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * Implements PanelVisibility so other guide-panel components can hide it or show it again, and
 * ApiHandler so they can push icons, margins and move-up requests by code.
 */
internal class RGSimpleGuidePanelComponent<C : RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context),
    PanelVisibility, ApiHandler {

    override fun getComponentName(): String {
        return "RGSimpleGuidePanelComponent"
    }

    private var normalPanel: NormalSimpleGuidePanel? = null
    private var highwayPanel: HighwayGuidePanel? = null
    private var fuzzyPanel: FuzzyGuidePanel? = null

    /**
     * Created in initComponent. It attaches a touch listener to the normal and highway panel views
     * when they are built, but never to the fuzzy panel. The listener is released when the panel
     * is hidden and on destroy.
     */
    private var repeatPlayHelper : RepeatPlayGuideHelper?= null
    private var guidePanelLayout: View? = null // 诱导面板的根 view
    /**
     * When false, switchGuidePanelMode returns at once, so model updates are ignored between
     * setPanelVisible and the next setPanelEnabled.
     */
    private var guidePanelShown = true // 诱导面板是否显示
    private var guideMode = -1 // 当前引导模式，-1 表示无；0、3、5、7、8 普通面板，1、2 模糊面板，4、6 高速面板

    // 引导模式变化监听
    private val guideObserver by lazy {
        // Lazy, so the same Observer instance is passed to observe and later to removeObserver; a
        // new instance would never be removed.
        Observer<GuidePanelShowModel> {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "mObserver: $it")
            }
            switchGuidePanelMode(it)
        }
    }

    // 跟随引导显示状态监听
    private val visibleObserver by lazy {
        Observer<Boolean> {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "mIsShowFollowGuideLiveDataObserver: $it")
            }
            if (it) {
                showGuideFollowView()
            } else {
                hideGuideFollowView()
            }
        }
    }

    private val followDataObserver by lazy {
        Observer<CrossGuideData?> {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "mfollowGuideModelLiveDataObserver: $it")
            }
            // A null CrossGuideData passes a null icon to the panels. The highway panel never
            // receives the icon.
            updateNextTurnIcon(it?.icon)
        }
    }

    /**
     * Each dispose function hides and releases its panel, then nulls the field so that
     * switchGuidePanel builds a fresh instance next time.
     */
    private fun disposeNormalPanel(){
        normalPanel?.apply {
            hide()
            release()
        }
        normalPanel = null
    }

    private fun disposeFuzzyPanel(){
        fuzzyPanel?.apply {
            hide()
            release()
        }
        fuzzyPanel = null
    }

    private fun disposeHighwayPanel(){
        highwayPanel?.apply {
            hide()
            release()
        }
        highwayPanel = null
    }

    private fun disposeGuidePanel(){
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "disposeGuidePanel: ")
        }
        disposeNormalPanel()
        disposeHighwayPanel()
        disposeFuzzyPanel()
    }

    /**
     * 更新诱导面板的icon
     */
    private fun updateNextTurnIcon(turnIcon: Drawable?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateNextTurnIcon: $turnIcon")
        }
        normalPanel?.setNextTurnIcon(turnIcon)
        fuzzyPanel?.setNextTurnIcon(turnIcon)
    }

    /**
     * A null model changes nothing. If showGuidePanel is false, setPanelVisible(false)
     * unsubscribes everything, so this path stops all further updates. A style change rebuilds the
     * panel. For example, guideMode 0 and style 4 set guideMode to 4, build the highway panel,
     * dispose the normal one and then call highwayPanel.updateModel. The same style only updates
     * the model.
     */
    private fun switchGuidePanelMode(
        guidePanelShowModel: GuidePanelShowModel?
    ) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                TAG,
                "switchGuidePanelMode: $guidePanelShowModel, $guidePanelShown, $guideMode"
            )
        }
        if (!guidePanelShown) {
            return
        }
        if (guidePanelShowModel != null) {
            if (!guidePanelShowModel.showGuidePanel) {
                setPanelVisible(false)
            } else { // 需要显示诱导面板
                if (guideMode != guidePanelShowModel.guidePanelStyle) {
                    guideMode = guidePanelShowModel.guidePanelStyle

                    switchGuidePanel() // 模式变化，切换 view
                }
                updatePanelByModel(guidePanelShowModel)
            }
        }
    }

    /**
     * Uses the same style groups as switchGuidePanel, so the update reaches the panel that was
     * just built. Any other style updates nothing.
     */
    private fun updatePanelByModel(guidePanelShowModel: GuidePanelShowModel) {
        when (guidePanelShowModel.guidePanelStyle) {
            0, 3, 5, 7, 8 -> {
                normalPanel?.updateModel(guidePanelShowModel)
            }
            1, 2 -> {
                fuzzyPanel?.updateModel(guidePanelShowModel)
            }
            4, 6 -> {
                highwayPanel?.updateModel(guidePanelShowModel)
            }
            else -> {

            }
        }
    }

    /**
     * 车道线、诱导面板上下偏移 计算
     * - 车道线组件查询到的位置
     * - 面板上间距
     * - 面板下阴影
     */
    private fun calculatePanelOffset(): Int {
        // Sums the lane-line component's answer to query 10002 and the top-margin and
        // bottom-shadow dimensions. For example, 120 + 10 + 6 gives an offset of 136 px, applied
        // by updatePanelMargin.
        return with(context) {
            val marginTop =
                queryComponentInt("RGNormalLaneLineComponent", 10002)
            return@with marginTop + JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_panel_margin_top) + JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_shadow_bottom)
        }
    }

    private fun hideDeviceStatusContainer() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "hideDeviceStatusContainer: ")
        }
        normalPanel?.hideDeviceStatus()
        highwayPanel?.hideDeviceStatus()
        fuzzyPanel?.hideDeviceStatus()
    }

    /**
     * 隐藏诱导面板
     */
    private fun hideGuideFollowView() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "hideGuideFollowView: ")
        }
        showSimpleModelDeviceStatusContainer()
        normalPanel?.visibility = View.GONE
        fuzzyPanel?.visibility = View.GONE
    }

    /**
     * Reads the offset once and applies it to whichever panels currently exist; a panel built
     * later does not get this margin from here.
     */
    private fun updatePanelMargin() {
        val offset = calculatePanelOffset()

        normalPanel?.setPanelMargin(offset)
        highwayPanel?.setPanelMargin(offset)
        fuzzyPanel?.setPanelMargin(offset)
    }

    /**
     * 上移诱导面板
     */
    private fun moveUpGuidePanel() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "moveUpGuidePanel ")
        }
        normalPanel?.moveUp()
        highwayPanel?.moveUp()
        fuzzyPanel?.moveUp()
    }

    private fun showSimpleModelDeviceStatusContainer() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "showSimpleModelDeviceStatusContainer: ")
        }

        normalPanel?.showDeviceStatus()
        highwayPanel?.showDeviceStatus()
        fuzzyPanel?.showDeviceStatus()
    }

    /**
     * 显示诱导面板
     */
    private fun showGuideFollowView() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "showGuideFollowView: ")
        }
        hideDeviceStatusContainer()
        normalPanel?.visibility = View.VISIBLE
        fuzzyPanel?.visibility = View.VISIBLE
    }

    /**
     * Builds the panel for guideMode only if it is missing and shows it, then disposes the other
     * two, so at most one panel exists afterwards. An unknown mode, such as -1, leaves every panel
     * as it is. The device status is shown in every case.
     */
    private fun switchGuidePanel() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "switchGuidePanel: $guideMode")
        }
        when (guideMode) {
            0, 3, 5, 7, 8 -> { // 普通面板
                if (normalPanel == null) {
                    normalPanel = NormalSimpleGuidePanel(
                        context.activity,
                        panelContainer,
                        context.subview
                    )
                    // The touch listener is set only when the panel is created; a reused panel
                    // keeps the listener it already has.
                    repeatPlayHelper?.setPanelTouchListener(
                        context.applicationContext ,normalPanel?.getPanelView()
                    )
                }
                normalPanel?.show()

                disposeHighwayPanel()
                disposeFuzzyPanel()
            }
            1, 2 -> {
                if (fuzzyPanel == null) {
                    fuzzyPanel = FuzzyGuidePanel(
                        context.activity,
                        panelContainer
                    )
                }
                fuzzyPanel?.show()

                disposeNormalPanel()
                disposeHighwayPanel()
            }
            4, 6 -> {
                if (highwayPanel == null) {
                    highwayPanel = HighwayGuidePanel(
                        context.activity,
                        panelContainer,
                        context.subview
                    )
                    repeatPlayHelper?.setPanelTouchListener(
                        context.applicationContext,
                        highwayPanel?.getPanelView()
                    )
                }
                highwayPanel?.show()

                disposeNormalPanel()
                disposeFuzzyPanel()
            }
            else -> {}
        }

        showSimpleModelDeviceStatusContainer()
    }

    /**
     * Handled codes return null and anything else goes to the base class. For 10003, "paramA" must
     * be a Drawable or null, because any other type makes the cast throw ClassCastException.
     */
    override fun handleApi(apiRequest: ApiRequest): ApiResult? {
        return when (apiRequest.code) {
            10003 -> {
                updateNextTurnIcon(apiRequest.getParam("paramA") as Drawable?)
                null
            }
            10004 -> {
                updatePanelMargin()
                null
            }
            10005 -> {
                moveUpGuidePanel()
                null
            }
            else -> super.handleApi(apiRequest)
        }
    }

    /**
     * The root itself is the container when it is a ViewGroup; otherwise null is returned.
     */
    override fun findContainer(type: Int, root: View?): ViewGroup? {
        return root as? ViewGroup
    }

    override fun initView(type: Int, root: View?): View? {
        // Kept so that hiding and showing can toggle the whole layout's visibility, not just the
        // panels.
        guidePanelLayout = root?.findViewById(R.id.bnav_simple_model_guide_panel_layout)
        return super.initView(type, root)
    }

    /**
     * If the panel is shown, setPanelEnabled(true) disposes and rebuilds the panels under the new
     * configuration. If it is hidden, setPanelVisible reapplies the hidden state.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        if (guidePanelShown) {
            setPanelEnabled(true)
        } else {
            setPanelVisible(true)
        }
    }

    /**
     * Acts as the hide operation: it clears the shown flag before removing observers, then hides
     * the layout and releases every panel and the touch listener.
     */
    override fun setPanelVisible(visible: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "hideGuidePanel: $visible")
        }
        guidePanelShown = false // 隐藏标记


        context.getUiModel(RouteGuideViewModel::class.java).getGuideLiveData().removeObserver(guideObserver)
        context.getUiModel(FollowGuideViewModel::class.java).visibleLiveData.removeObserver(visibleObserver)
        context.getUiModel(FollowGuideViewModel::class.java).followDataLiveData.removeObserver(followDataObserver)

        guidePanelLayout?.visibility = View.GONE

        // Reset to -1 so that the next setPanelEnabled sees a style change and builds a panel.
        guideMode = -1
        normalPanel?.hide()
        highwayPanel?.hide()
        fuzzyPanel?.hide()

        disposeGuidePanel()

        repeatPlayHelper?.releasePanelTouchListener()
    }

    /**
     * Acts as the show operation. With enabled true, resetting guideMode and disposing every panel
     * forces the next model to rebuild from scratch. The current LiveData value is applied before
     * observing. LiveData then redelivers its latest value to the new observer, but the style no
     * longer differs, so that delivery only updates the model.
     */
    override fun setPanelEnabled(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "showGuidePanel: $enabled")
        }
        guidePanelShown = true

        if (enabled) {
            // 重置引导模式标记、panel 都重建
            guideMode = -1
            disposeGuidePanel()
        }

        guidePanelLayout?.visibility = View.VISIBLE

        val guideLiveData =
            context.getUiModel(RouteGuideViewModel::class.java).getGuideLiveData()

        // 通知当前状态
        switchGuidePanelMode(guideLiveData.value)

        guideLiveData.observe(this, guideObserver)

        // 监听 view 显示、文案显示
        context.getUiModel(FollowGuideViewModel::class.java).visibleLiveData.observe(this,visibleObserver)
        context.getUiModel(FollowGuideViewModel::class.java).followDataLiveData.observe(this,followDataObserver)
    }

    /**
     * Returns nothing in landscape. Otherwise it returns the first panel view that isShown
     * reports, which requires the view and all its ancestors to be visible, checked in the order
     * normal, highway, fuzzy.
     */
    override fun getVisibleViews(): Array<View>? {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return null
        }

        normalPanel?.getPanelView()?.let {
            if (it.isShown) {
                return arrayOf(it)
            }
        }
        highwayPanel?.getPanelView()?.let {
            if (it.isShown) {
                return arrayOf(it)
            }
        }
        fuzzyPanel?.getPanelView()?.let {
            if (it.isShown) {
                return arrayOf(it)
            }
        }
        return null
    }

    /**
     * Returns a panel height in pixels: the measured height of the active panel, or the default
     * dimension when that height is 0 or the panel is missing. Mode 0 follows the same rule as 3,
     * 5, 7 and 8. Fuzzy modes 1 and 2, and -1, always give the dimension.
     */
    override fun getPanelState(): Int {
        if (guideMode == 0) {
            val height = normalPanel?.getPanelHeight() ?: 0
            return if (height == 0)
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_simple_model_guide_panel_height)
            else
                height
        }
        return when (guideMode) {
            3, 5, 7, 8 -> {
                val height = normalPanel?.getPanelHeight() ?: 0
                if (height == 0)
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_simple_model_guide_panel_height)
                else
                    height
            }
            4, 6 -> {
                val height = highwayPanel?.getPanelHeight() ?: 0
                if (height == 0)
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_simple_model_guide_panel_height)
                else
                    height
            }
            else -> {
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_simple_model_guide_panel_height)
            }
        }
    }

    override fun initComponent() {
        super.initComponent()

        repeatPlayHelper = RepeatPlayGuideHelper(context)
    }

    /**
     * Forwards the visibility change to every panel that exists.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        highwayPanel?.onVisibilityChanged(visible)
        normalPanel?.onVisibilityChanged(visible)
        fuzzyPanel?.onVisibilityChanged(visible)
    }

    /**
     * Disposes the panels and clears the shown flag, so a late model delivery returns early
     * instead of rebuilding a panel.
     */
    override fun onDestroy() {
        super.onDestroy()

        disposeGuidePanel()
        guidePanelShown = false

        repeatPlayHelper?.releasePanelTouchListener()
    }

    override fun shouldCreateOnInit(): Boolean {
        return false
    }

}
