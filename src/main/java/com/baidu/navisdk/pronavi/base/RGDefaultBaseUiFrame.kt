/*
 * Builds the navigation page's UI frame and runs it through frame switches. At construction it
 * registers a common set of components, then either the in-car set (when VM mapping is enabled) or
 * the phone set, nesting child components under their groups. createView inflates a root layout
 * chosen by orientation, and a global-layout listener on that root recomputes the view bounds
 * reported to ViewBoundManager. The switch hooks save the map dpi scale on hide and clear it on
 * show, and they toggle root visibility. They also enter or leave the flip outer-screen mode when
 * the other frame is "RGSmallScreenUi"; onDestroy restores any saved dpi scale and detaches the
 * root.
 */
package com.baidu.navisdk.pronavi.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.FrameworkBridge
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.module.pronavi.model.ProNaviModel
import com.baidu.navisdk.module.viewbound.ViewBoundManager
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.icar.ui.fixedbtn.RGICarBottomFixedBtnComponent
import com.baidu.navisdk.pronavi.icar.ui.fragment.RGICarFragmentAdapterComponent
import com.baidu.navisdk.pronavi.icar.ui.guidepanel.RGGuidePanelICarComponent
import com.baidu.navisdk.pronavi.icar.ui.lane.RGICarLaneComponent
import com.baidu.navisdk.pronavi.icar.ui.multimap.RGICar2D3DBtnComponent
import com.baidu.navisdk.pronavi.icar.ui.naviplay.RGICarNaviPlayComponent
import com.baidu.navisdk.pronavi.icar.ui.phonebind.RGPhoneCarBindComponent
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.CarLogoOffsetListener
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.statemachine.RGUiStateMachine
import com.baidu.navisdk.pronavi.statemachine.setupStateMachine
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.carlogo.RG3DCarLogoPanelComponent
import com.baidu.navisdk.pronavi.ui.command.BNCommandComponent
import com.baidu.navisdk.pronavi.ui.dialog.RGDialogsComponent
import com.baidu.navisdk.pronavi.ui.enlarge.RGEnlargeRoadMapComponent
import com.baidu.navisdk.pronavi.ui.floatguide.RGFloatViewComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGDefaultGuidePanelComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGGuidePanelGroupComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGSimpleGuidePanelComponent
import com.baidu.navisdk.pronavi.ui.highway.component.RGHighwaySubscribeComponent
import com.baidu.navisdk.pronavi.ui.hud.RGHUDComponent
import com.baidu.navisdk.pronavi.ui.indoor.RGIndoorParkComponent
import com.baidu.navisdk.pronavi.ui.indoor.RGIndoorParkMoreStallCardComponent
import com.baidu.navisdk.pronavi.ui.indoor.RGIndoorParkTipComponent
import com.baidu.navisdk.pronavi.ui.instruction.RGInstructionComponent
import com.baidu.navisdk.pronavi.ui.lane.RGEnlargeLaneLineComponent
import com.baidu.navisdk.pronavi.ui.lane.RGNormalLaneLineComponent
import com.baidu.navisdk.pronavi.ui.logo.RGScaleLogoComponent
import com.baidu.navisdk.pronavi.ui.mapmode.RGMapModeComponent
import com.baidu.navisdk.pronavi.ui.mock.RGMockGuideComponent
import com.baidu.navisdk.pronavi.ui.nearbysearch.RGNearbySearchComponent
import com.baidu.navisdk.pronavi.ui.offline.RGOfflineComponent
import com.baidu.navisdk.pronavi.ui.onwaysearch.KeypadAwareOnwaySearchComponent
import com.baidu.navisdk.pronavi.ui.onwaysearch.RGOnwaySearchComponent
import com.baidu.navisdk.pronavi.ui.onwaysearch.SimpleOnwaySearchComponent
import com.baidu.navisdk.pronavi.ui.other.RGCommonComponent
import com.baidu.navisdk.pronavi.ui.recommend.RGRouteRecommendComponent
import com.baidu.navisdk.pronavi.ui.settingpage.RGSettingPageComponent
import com.baidu.navisdk.pronavi.ui.share.RGShareComponent
import com.baidu.navisdk.pronavi.ui.switchroute.RGSwitchRouteComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGGuideFollowComponent
import com.baidu.navisdk.pronavi.ui.vdr.RGVdrComponent
import com.baidu.navisdk.pronavi.ui.vianode.RGViaNodeComponent
import com.baidu.navisdk.pronavi.ui.yaw.RGYawComponent
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.submodule.routeexplain.component.RGRouteExplainComponent
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.ui.routeguide.model.RGGuideStateModel
import com.baidu.navisdk.ui.routeguide.pip.PipViewComponent
import com.baidu.navisdk.ui.widget.RGRootViewFrameLayout
import com.baidu.navisdk.uiframe.UiModuleGroup
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

import java.util.HashMap

/**
 * 导航页 UiFrame。
 */
open class RGDefaultBaseUiFrame<C : RouteGuideUiContext>(context: C, view: View?) :
    RGUiFrame<C>("RGUI", context, view, true) {

    /**
     * Map dpi scale saved in onHideBefore4SwitchUiFrame, where 0 means nothing is saved. It is
     * cleared in onShowAfter4SwitchUiFrame, sent as "dpiscale" in getExtraParams, and written back
     * to the map in onDestroy only when it is nonzero.
     */
    private var mMapDpiScale = 0.0f

    /**
     * Runs the open add/init methods during construction, before properties declared below (such
     * as globalLayoutListener) and any subclass properties are initialized, so overrides must not
     * rely on them.
     */
    init {
        initUiModules()
    }

    /**
     * Common modules must be added first, because initOnlyICarModules looks up the already
     * registered "RGGuidePanelGroupComponent" to nest its panel under it.
     */
    private fun initUiModules() {
        addCommonModules()
        if (context.isVmMappingEnabled()) {
            initOnlyICarModules()
        } else {
            initOnlyPhoneModules()
        }
    }

    /**
     * Must be called explicitly after construction. The state machine is installed before
     * findState is used, so "RGDefaultState" can be looked up in it and pushed as the first state.
     */
    fun initDefaultState() {
        // 初始化默认状态机
        setupStateMachine(RGUiStateMachine(this))
        // 设置并进入默认状态
        pushState(findState("RGDefaultState"))
    }

    /**
     * Lookup by module name; returns null if no module with that name is registered. Both bucket
     * getters feed updateCarLogoOffset.
     */
    fun getLeftBucketComponent(): ApiHandler? {
        return findModule("RGLeftBucketComponent")
    }

    fun getRightBucketComponent(): ApiHandler? {
        return findModule("RGRightBucketComponent")
    }

    /**
     * Modules created inside a trailing block get their context from the enclosing group's
     * getModuleContext() rather than from the frame context.
     */
    protected open fun addCommonModules() {
        // 诱导面板
        module(RGGuidePanelGroupComponent(context)) {
            module(RGDefaultGuidePanelComponent(getModuleContext()))
            module(RGSimpleGuidePanelComponent(getModuleContext()))
        }
        // 跟随态组件
        module(RGGuideFollowComponent(context))
        // 3D车标
        module(RG3DCarLogoPanelComponent(context))
        // 弹窗组件
        module(RGDialogsComponent(context))
        // 高速订阅
        module(RGHighwaySubscribeComponent(context))
        // 公共组件
        module(RGCommonComponent(context))
        // 偏航组件
        module(RGYawComponent(context))
        // 换路线
        module(RGSwitchRouteComponent(context))
        // 地图模式
        module(RGMapModeComponent(context))

        // 悬浮窗
        module(RGFloatViewComponent(context))
        // PIP小窗
        module(PipViewComponent(context))
        // HUD
        module(RGHUDComponent(context))

        // 模拟导航
        module(RGMockGuideComponent(context))

        // 周边搜
        module(RGNearbySearchComponent(context))

        // 分享界面
        module(RGShareComponent(context))
        // 普通车道线
        module(RGNormalLaneLineComponent(context))
        // 立体车道线
        module(RGEnlargeLaneLineComponent(context))
        // 导航设置页
        module(RGSettingPageComponent(context))
        // logo & 比例尺
        module(RGScaleLogoComponent(context))
        // 放大图
        module(RGEnlargeRoadMapComponent(context))
        // 路线解释
        module(RGRouteExplainComponent(context))

        // 室内停车场
        module(RGIndoorParkComponent(context)) {
            addChildModule(RGIndoorParkTipComponent(getModuleContext()))
            module(RGIndoorParkMoreStallCardComponent(getModuleContext()))
        }
        // VDR组件
        module(RGVdrComponent(context))
        // 指令组件
        module(RGInstructionComponent(context))
        // 途经点
        module(RGViaNodeComponent(context))
        // 离线组件
        module(RGOfflineComponent(context))
        // 路线推荐
        module(RGRouteRecommendComponent(context))
        // 命令组件
        module(BNCommandComponent(context))
        // The onway search group and its two variants are registered only when
        // FeatureSwitch.isEnabled() returns true at construction time.
        if (FeatureSwitch.isEnabled()) {
            // 途经搜
            module(RGOnwaySearchComponent(context)) {
                addChildModule(KeypadAwareOnwaySearchComponent(getModuleContext()))
                addChildModule(SimpleOnwaySearchComponent(getModuleContext()))
            }
        }
    }

    /**
     * The ICar guide panel is attached under the existing guide panel group when that group is
     * found, and registered at top level otherwise. In both cases RGICarLaneComponent is nested
     * under the ICar panel.
     */
    protected open fun initOnlyICarModules() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "initOnlyICarModule: ")
        }
        module(RGICarFragmentAdapterComponent(context))
        //级联诱导面板和ICarLane车道线
        val guidePanel = findModule<UiModuleGroup<C>>("RGGuidePanelGroupComponent")
        if (guidePanel != null) {
            sub(guidePanel, RGGuidePanelICarComponent(context)) {
                module(RGICarLaneComponent(getModuleContext()))
            }
        } else {
            module(RGGuidePanelICarComponent(context)) {
                module(RGICarLaneComponent(getModuleContext()))
            }
        }
        module(RGICarBottomFixedBtnComponent(context))
        module(RGICarNaviPlayComponent(context))
        module(RGICar2D3DBtnComponent(context))
        module(RGPhoneCarBindComponent(context))
    }

    /**
     * Adds no modules. On the phone path, only the common modules are registered unless a subclass
     * overrides this.
     */
    protected open fun initOnlyPhoneModules() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "initOnlyPhoneModule: ")
        }
    }

    /**
     * Extra parameters are rebuilt on each call. "isSimpleGuideModel" is true only while the
     * context's current state id is 3, and "dpiscale" is 0 unless the frame has been hidden since
     * it was last shown.
     */
    override fun getExtraParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>(4, 1f)
        map["compass"] = BNCommSettingManager.getInstance().isShowCarDirCompass
        map["dpiscale"] = mMapDpiScale
        map["map_2d_look"] = false
        map["3dcarlogo"] = true
        map["clickRouteSwitch"] = true
        //小度
        map["xiaoDu"] = true
        map["xiaoDuSceneaid"] = true
        map["ugcDetail"] = true
        map["isSimpleGuideModel"] = context.isCurrentStateId(3)
        map["isShowServiceAreaList"] = true
        return map
    }

    /**
     * Returning true keeps this frame across frame switches, so the show/hide hooks below toggle
     * visibility and dpi state instead of rebuilding the layout.
     */
    override fun isRetainedOnSwitch(): Boolean {
        return true
    }

    /**
     * True when IndoorParkModel's park state reports isIParkState. onEnterFlipOuterScreen uses it
     * to choose its first branch.
     */
    protected fun isIndoorParkShown(): Boolean {
        return context.getPageLogic().getLogicModel(IndoorParkModel::class.java).getParkState().isIParkState()
    }

    /**
     * Notifies ProNaviModel of "onCreate" with "normal" after the base initialization has
     * finished.
     */
    override fun onInitialize() {
        super.onInitialize()
        notifyLifecycle(ProNaviModel, arrayOf("onCreate", "normal"))
        handleOrientation(orientation)
    }

    /**
     * When the frame being replaced is "RGSmallScreenUi", flip mode is left before this frame
     * shows. This is the counterpart of the check in onHideBefore4SwitchUiFrame.
     */
    override fun onShowBefore4SwitchUiFrame(curUiFrame: RGUiFrame<*>?) {
        super.onShowBefore4SwitchUiFrame(curUiFrame)
        if (null != curUiFrame && "RGSmallScreenUi" == curUiFrame.getFrameName()) {
            onExitFlipOuterScreen()
        }
        MapModeContainer.getInstance().onUiFrameShow()
    }

    /**
     * The auxiliary helper is re-initialized with the current activity and orientation on every
     * show, and only then is the root made visible.
     */
    override fun onShow4SwitchUiFrame(preUiFrame: RGUiFrame<*>?) {
        super.onShow4SwitchUiFrame(preUiFrame)
        // 初始化辅助工具管理类
        context.getAuxiliaryHelper().init(context.activity, context.getOrientation())
        // 显示界面
        rootLayout?.visibility = View.VISIBLE
    }

    /**
     * Clearing the saved scale here means onDestroy does not reapply a value recorded by an
     * earlier hide once the frame is visible again. The state machine then runs the "继续导航" event.
     */
    override fun onShowAfter4SwitchUiFrame(preUiFrame: RGUiFrame<*>?) {
        super.onShowAfter4SwitchUiFrame(preUiFrame)
        mMapDpiScale = 0f
        // 切换状态
        context.getStateMachine().run("继续导航")
    }

    /**
     * For example, switching to "RGSmallScreenUi" saves the scale, then enters flip mode.
     * Switching back later runs onShowBefore4SwitchUiFrame with the same frame name, which exits
     * flip mode.
     */
    override fun onHideBefore4SwitchUiFrame(curUiFrame: RGUiFrame<*>?) {
        super.onHideBefore4SwitchUiFrame(curUiFrame)
        // 记录地图dpi
        mMapDpiScale = context.getMapController().getDpiScale()
        // 切换到小屏时进入外屏状态
        if (null != curUiFrame && "RGSmallScreenUi" == curUiFrame.getFrameName()) {
            onEnterFlipOuterScreen()
        }
        MapModeContainer.getInstance().onUiFrameHide()
    }

    /**
     * The root is set to GONE rather than removed, so the retained frame can be shown again
     * without inflating a new layout.
     */
    override fun onHide4SwitchUiFrame(nextUiFrame: RGUiFrame<*>?) {
        super.onHide4SwitchUiFrame(nextUiFrame)
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "onHideBefore4SwitchUiFrame mMapDpiScale: $mMapDpiScale")
        }
        // 隐藏界面
        rootLayout?.visibility = View.GONE
    }

    /**
     * The saved scale is applied once and then reset to 0. Root detachment errors are caught and
     * printed so that destruction still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 恢复地图dpi
        if (mMapDpiScale != 0f) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isOpen()) {
                logModule.e(logTag, "onDestroy setDpiScale: $mMapDpiScale")
            }
            context.getMapController().setDpiScale(mMapDpiScale)
            mMapDpiScale = 0f
        }
        // 释放视图
        try {
            rootLayout?.let {
                ViewUtils.removeFromParent(it)
                it.removeAllViews()
                rootLayout = null
            }
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
    }

    /**
     * 布局变化时刷新视图边界
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        refreshViewBound(this, context)
    }

    /**
     * Works in order. With no root it releases the manager, and in "BrowseMap" it clears the
     * bounds. Otherwise it computes an offset, adds the bounds of the map view, the active modules
     * and the route node handler, then calls refresh(500L). In landscape, X is shifted by minus
     * the navigation bar height only when the root's visible rect starts right of 0. In portrait,
     * Y is shifted by minus the status bar height when the screen is not immersive; for example, a
     * status bar of 72 gives an offset of (0, -72).
     */
    private fun refreshViewBound(ui: RGDefaultBaseUiFrame<C>, context: RouteGuideUiContext) {
        if (ui.rootLayout == null) {
            ViewBoundManager.getInstance().release()
            return
        }

        val currentState = context.getStateMachine().getCurrentState()
        if ("BrowseMap" == currentState) {
            ViewBoundManager.getInstance().clear()
            return
        }

        var offsetX = 0
        var offsetY = 0
        if (!context.isPortrait()) {
            val rect = Rect()
            ui.rootLayout!!.getGlobalVisibleRect(rect)
            if (rect.left > 0) {
                offsetX = -ScreenUtil.getInstance().getNaviBarHeight()
            }
        } else if (!RouteGuideManager.getInstance().getScreenState().isImmersive()) {
            offsetY = -ScreenUtil.getInstance().getStatusBarHeight(RouteGuideManager.getInstance().getActivity())
        }
        val viewBoundService = ViewBoundManager.getInstance().setOffset(offsetX, offsetY)
            .addBounds(RouteGuideController.getInstance().getMapViewBound())
        val modules = ui.getActiveModules()
        if (modules != null) {
            viewBoundService.addBounds(*modules)
        }
        val naviCenter = RouteGuideManager.getInstance().getNaviCenter()
        val routeNodeHandler = naviCenter?.getRouteNodeHandler()
        if (routeNodeHandler != null) {
            ViewBoundManager.getInstance().addBounds(routeNodeHandler.getViewBound())
        }
        ViewBoundManager.getInstance().refresh(500L)

        // The car logo offset is refreshed only in "SimpleGuide", and only after the new bounds
        // have been submitted.
        if ("SimpleGuide" == currentState) {
            ui.updateCarLogoOffset()
        }
    }

    private fun handleOrientation(orientation: Int) {
    }

    /**
     * Does nothing unless the "BNCarLogoOffsetRegionService" logic service is a
     * CarLogoOffsetListener. The bucket components passed to it may be null when those modules are
     * not registered.
     */
    private fun updateCarLogoOffset() {
        // 更新车标偏移
        (context.getLogicService<LogicService<*>>("BNCarLogoOffsetRegionService") as? CarLogoOffsetListener)?.let { l ->
            l.onOffsetChanged(
                DeviceUtils.getScreenWidth(),
                DeviceUtils.getScreenHeight(),
                getLeftBucketComponent(),
                getRightBucketComponent(),
                orientation
            )
        }
    }

    override fun onConfigChanged(configuration: Configuration?) {
        super.onConfigChanged(configuration)
        // 更新配置
        updateConfig()
    }

    override fun onConfigurationChanged(
        newConfig: Configuration,
        newRootView: View,
        vararg otherNewRootViews: Pair<String, View>
    ) {
        super.onConfigurationChanged(newConfig, newRootView, *otherNewRootViews)
        handleOrientation(newConfig.orientation)
    }

    /**
     * After the layout is created, this frame is registered as a UI state listener on the
     * RouteGuideFSM singleton.
     */
    override fun onCreateLayout() {
        super.onCreateLayout()
        RouteGuideFSM.getInstance().addUiStateListener(this)
    }

    /** The root group puts the frame's layout (createView) into the page's container. */
    override fun createModuleRoot(moduleRoot: View?, moduleName: String): UiModuleGroup<C> =
        object : RGUiModuleGroup<C>(context, moduleRoot) {
            // Falls back to "RGUiModular" when the given name is empty.
            override fun getModuleName(): String = moduleName.ifEmpty { "RGUiModular" }

            // Yields null when moduleRoot is not a ViewGroup.
            override fun createRootView(orientation: Int, parentView: View?): ViewGroup? = moduleRoot as? ViewGroup

            // Reuses the current rootLayout. It inflates through createView only when there is
            // none, and that call also stores the new root in rootLayout.
            override fun createContentView(index: Int, parentView: View?): View? =
                rootLayout ?: this@RGDefaultBaseUiFrame.createView(context.activity, this@RGDefaultBaseUiFrame.orientation)
        }

    /**
     * Landscape with VM mapping uses the ICar land layout, and landscape without it uses the land
     * v2 layout. Any other orientation value, including undefined, falls to the portrait layout.
     */
    fun obtainUiLayoutId(orientation: Int): Int {
        return if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            if (context.isVmMappingEnabled()) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isOpen()) {
                    logModule.e(logTag, "obtainUiLayoutId: is icar")
                }
                R.layout.nsdk_layout_icar_mapmode_main_land
            } else {
                R.layout.nsdk_layout_rg_mapmode_main_land_new_v2
            }
        } else {
            R.layout.nsdk_layout_rg_mapmode_main_new_v2
        }
    }

    /**
     * Any previous root is first removed from its parent and emptied, so inflating again (for
     * example for a new orientation) leaves only one root attached. Inflation uses no parent and
     * no attach. The cast throws ClassCastException if the layout's root is not an
     * RGRootViewFrameLayout.
     */
    override fun createView(context: Context?, orientation: Int): ViewGroup? {
        super.createView(context, orientation)
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "loadUiFrameRootView:$orientation")
        }
        try {
            rootLayout?.let {
                ViewUtils.removeFromParent(it)
                it.removeAllViews()
                rootLayout = null
            }
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
        val contentView = JarUtils.preloadInflate(
            context,
            obtainUiLayoutId(orientation),
            null,
            false
        ) as RGRootViewFrameLayout
        rootLayout = contentView
        contentView.addOnGlobalLayoutListener(globalLayoutListener)
        return rootLayout
    }

    /**
     * Code 10002 is handled here and never reaches super. Its "module" parameter names a module to
     * activate, nothing happens when that name is null or empty, and the result is null. The cast
     * throws if the parameter is present but not a String.
     */
    override fun dispatchApi(request: ApiRequest): ApiResult? {
        if (request.getCode() == 10002) {
            val trigger = request.getParam("module") as String?
            if (!TextUtils.isEmpty(trigger)) {
                activateModules(arrayOf(trigger!!))
            }
            return null
        }
        return super.dispatchApi(request)
    }

    /**
     * Delegates to DeviceUtils using the context's activity.
     */
    override fun adjustConfiguration(configuration: Configuration): Configuration {
        return DeviceUtils.adjustConfiguration(configuration, context.activity)
    }

    /**
     * Steps run in this order. The framework is notified, the dialogs component gets code 10001,
     * indoor park and enlarge functions are disabled, and the guide state model is deactivated.
     * The highway subscribe component gets code 2 if RouteGuideManager has a UI context, and the
     * multimap service gets code 524289 with flipOuterScreen=false.
     */
    private fun onEnterFlipOuterScreen() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "onEnterFlipOuterScreen: ")
        }
        FrameworkBridge.notifyFlipOuterScreen()
        context.apiCenter.newRequest("RGDialogsComponent").setCode(10001).call()
        // 关闭室内停车
        FunctionSwitch.FUNC_INDOOR_PACK.setEnabled(false)
        // 关闭放大图
        FunctionSwitch.FUNC_ENLARGE.setEnabled(false)
        RGGuideStateModel.getInstance().setActive(false)
        // 通知高速订阅组件
        RouteGuideManager.getInstance().getUiContext()?.let {
            it.apiCenter.newRequest("RGHighwaySubscribeComponent").setCode(2).call()
        }
        // 通知多图状态服务
        val logicContext = context.getPageLogic().getLogicContext() as BaseLogicContext
        // The cast throws if the logic context is not a BaseLogicContext. If newRequest returns
        // null, the safe-call chain skips the whole request.
        logicContext.getLogicApiCenter().newRequest("RGMultiMapStateService")?.setCode(524289)
            ?.addKey("flipOuterScreen")?.addValue(false)?.call()
        // Only the first matching branch runs. In the else branch, a state that is not
        // "SimpleGuide" but has "Fullview" gets message 3 twice: once from the first check and
        // again after the user full-view flag is cleared.
        when {
            isIndoorParkShown() -> IndoorParkMessenger.sendIntValue(logicContext, 0)
            context.isCurrentState("HUD", "HUDMirror") -> context.getStateMachine().run("继续导航")
            context.isCurrentState("EnlargeRoadmap") -> context.getMessageHandler().exitEnlargeRoadmap()
            else -> {
                if (!context.isCurrentState("SimpleGuide")) {
                    context.getMessageHandler().sendMessage(3, 0, 0, null)
                }
                if (context.hasState("Fullview")) {
                    context.getStateMachine().setFullViewByUser(false)
                    context.getMessageHandler().sendMessage(3, 0, 0, null)
                }
            }
        }
    }

    /**
     * Re-enables the two functions and the guide state model that onEnterFlipOuterScreen turned
     * off. It then sends code 524291 asynchronously to the multimap service, with the key only and
     * no value.
     */
    private fun onExitFlipOuterScreen() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isOpen()) {
            logModule.e(logTag, "onExitFlipOuterScreen: ")
        }
        // 开启室内停车
        FunctionSwitch.FUNC_INDOOR_PACK.setEnabled(true)
        // 开启放大图
        FunctionSwitch.FUNC_ENLARGE.setEnabled(true)
        RGGuideStateModel.getInstance().setActive(true)
        // 通知多图状态服务
        (context.getPageLogic().getLogicContext() as BaseLogicContext).getLogicApiCenter()
            .newRequest("RGMultiMapStateService")?.setCode(524291)?.addKey("flipOuterScreen")?.callAsync()
    }
}
